/*
 * ImageView that takes the width it is offered and derives its height from the aspectRatio
 * attribute when that is positive, otherwise from the drawable's intrinsic proportions, otherwise
 * 0.
 */
package com.pelnelia.szr.uilibs;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelnelia.szr.R;

public class ImageViewKeepRatio extends ImageView {

    /**
     * Width divided by height. Only the two-argument constructor reads it, so views built the
     * other ways keep 0 and use the drawable.
     */
    private float aspectRatio;

    public ImageViewKeepRatio(Context context) {
        super(context);
    }

    public ImageViewKeepRatio(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources.Theme theme = context.getTheme();
        TypedArray styledAttrs = theme.obtainStyledAttributes(attrs, R.styleable.ImageViewKeepRatio, 0, 0);
        try{
            aspectRatio = styledAttrs.getFloat(0, -1);
        }finally {
            styledAttrs.recycle();
        }
    }

    public ImageViewKeepRatio(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;

        if(aspectRatio > 0){
            height = (int) (width / aspectRatio);
        } else if(getDrawable() != null){
            // Multiplies before dividing in int math: an intrinsic 300x200 at width 600 gives
            // 200*600/300 = 400.
            height = getDrawable().getIntrinsicHeight() * width / getDrawable().getIntrinsicWidth();
        }

        setMeasuredDimension(width, height);

    }


}
