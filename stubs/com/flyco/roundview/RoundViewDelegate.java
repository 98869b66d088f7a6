// Stand-in for FlycoRoundView's delegate (com.flyco.roundview.RoundViewDelegate), which no registry serves:
// draws its view's background as a rounded GradientDrawable from the background colour, corner
// radius and mode, again whenever the view is laid out. In XML the attributes rv_backgroundColor
// and rv_cornerRadius (declared in the app's attrs.xml) are read; otherwise transparent, square.
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class RoundViewDelegate {

    /** A capsule: the corner radius is half the view's height. */
    private static final int MODE_HALF_HEIGHT = 2;

    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private int backgroundColor;
    private int cornerRadius;
    private int mode;

    RoundViewDelegate(View view, AttributeSet attrs) {
        this.view = view;
        TypedArray color = read(attrs, "rv_backgroundColor");
        TypedArray radius = read(attrs, "rv_cornerRadius");
        backgroundColor = color.getColor(0, Color.TRANSPARENT);
        cornerRadius = radius.getDimensionPixelSize(0, 0);
        color.recycle();
        radius.recycle();
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                apply();
            }
        });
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
     * 2 (MODE_HALF_HEIGHT) or the corner radius set.
     */
    public void setMode(int mode) {
        this.mode = mode;
        apply();
    }

    private void apply() {
        background.setColor(backgroundColor);
        background.setCornerRadius(mode == MODE_HALF_HEIGHT ? view.getHeight() / 2f : cornerRadius);
        if (view.getBackground() != background) {
            view.setBackgroundDrawable(background);
        } else {
            view.invalidate();
        }
    }

    private TypedArray read(AttributeSet attrs, String name) {
        Context context = view.getContext();
        return context.obtainStyledAttributes(attrs, new int[]{context.getResources().getIdentifier(name, "attr", context.getPackageName())});
    }
}
