// Stand-in for FlycoRoundView's delegate (com.flyco.roundview.RoundViewDelegate), which no registry serves:
// draws its view's background as a rounded GradientDrawable from the background colour, corner
// radius, stroke and mode. In XML the attributes rv_backgroundColor, rv_cornerRadius,
// rv_strokeWidth, rv_strokeColor and rv_isRadiusHalfHeight are read when the app declares them
// (<attr> in its resources); otherwise the defaults hold (transparent, square).
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class RoundViewDelegate {

    /** The corner radius set (the default). */
    public static final int MODE_CORNER_RADIUS = 0;
    /** A capsule: the corner radius is half the view's height. */
    public static final int MODE_HALF_HEIGHT = 2;

    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private int backgroundColor = Color.TRANSPARENT;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor = Color.TRANSPARENT;
    private int mode = MODE_CORNER_RADIUS;

    RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        if (attrs != null) {
            backgroundColor = readColor(context, attrs, "rv_backgroundColor", backgroundColor);
            cornerRadius = readDimension(context, attrs, "rv_cornerRadius", cornerRadius);
            strokeWidth = readDimension(context, attrs, "rv_strokeWidth", strokeWidth);
            strokeColor = readColor(context, attrs, "rv_strokeColor", strokeColor);
            if (readBoolean(context, attrs, "rv_isRadiusHalfHeight")) {
                mode = MODE_HALF_HEIGHT;
            }
        }
        apply();
    }

    /**
     * Sets the background colour.
     */
    public void a(int color) {
        backgroundColor = color;
        apply();
    }

    /**
     * Sets the corner radius, in dp.
     */
    public void setCornerRadius(int radius) {
        cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius,
                view.getResources().getDisplayMetrics());
        apply();
    }

    /**
     * MODE_CORNER_RADIUS or MODE_HALF_HEIGHT.
     */
    public void setMode(int mode) {
        this.mode = mode;
        apply();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Redraws the background; the views call it again when their size changes.
     */
    void apply() {
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(backgroundColor);
        background.setStroke(strokeWidth, strokeColor);
        background.setCornerRadius(mode == MODE_HALF_HEIGHT ? view.getHeight() / 2f : cornerRadius);
        if (view.getBackground() != background) {
            view.setBackgroundDrawable(background);
        } else {
            view.invalidate();
        }
    }

    private static int attrId(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }

    private static int readColor(Context context, AttributeSet attrs, String name, int defaultValue) {
        int id = attrId(context, name);
        if (id == 0) {
            return defaultValue;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        int value = a.getColor(0, defaultValue);
        a.recycle();
        return value;
    }

    private static int readDimension(Context context, AttributeSet attrs, String name, int defaultValue) {
        int id = attrId(context, name);
        if (id == 0) {
            return defaultValue;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        int value = a.getDimensionPixelSize(0, defaultValue);
        a.recycle();
        return value;
    }

    private static boolean readBoolean(Context context, AttributeSet attrs, String name) {
        int id = attrId(context, name);
        if (id == 0) {
            return false;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        boolean value = a.getBoolean(0, false);
        a.recycle();
        return value;
    }
}
