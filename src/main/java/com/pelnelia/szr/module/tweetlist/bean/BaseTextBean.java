/*
 * Extends the id contract with abstract get and set access to a text string.
 */
package com.pelnelia.szr.module.tweetlist.bean;

public abstract class BaseTextBean extends BaseIdBean {

    public abstract String getText();

    public abstract void setText(String text);
}
