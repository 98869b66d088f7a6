package com.pelnelia.szr.uilibs;

/**
 * One entry of a popup menu or picker: a label with an int value (a code, a number or an icon
 * resource, as the menu uses it) or a string value.
 */
public class PopupMenuItem {

    private String label;
    private int intValue;
    private String stringValue;

    public PopupMenuItem(String label, int value) {
        this.label = label;
        this.intValue = value;
    }

    public PopupMenuItem(String label, String value) {
        this.label = label;
        this.stringValue = value;
    }

    public String getLabel() {
        return label;
    }

    public String getText() {
        return label;
    }

    public int getValue() {
        return intValue;
    }

    public int getIntValue() {
        return intValue;
    }

    public int getIconRes() {
        return intValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}
