/*
 * Measures to a square whose side is the size in the width spec, ignoring both the height spec and
 * the drawable.
 */
package com.pelnelia.szr.uilibs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its measured width.
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // Math.round returns the same whole value here, so a width of 320 gives 320x320.
        setMeasuredDimension(size, Math.round(size));
    }

}
