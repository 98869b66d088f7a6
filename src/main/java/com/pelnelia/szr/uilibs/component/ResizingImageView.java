/*
 * ImageView that measures itself in one of two ways. With a ratio set, it takes the width offered
 * by the parent and derives the height. Without one, it sizes to the drawable, scaled as dp and
 * capped by the max width and height passed to its setters. In that second mode it keeps the
 * superclass result when there is no drawable or when either dimension is EXACTLY.
 */
package com.pelnelia.szr.uilibs.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnelia.szr.utils.AppUtils;

public class ResizingImageView extends ImageView {
    private int maxWidth;
    private int maxHeight;
    private float aspectRatio;
    private boolean hasAspectRatio = false;

    public ResizingImageView(Context context) {
        super(context);
    }

    public ResizingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs existing layout params because it forces the width to MATCH_PARENT; for example (16,
     * 9) gives a ratio near 1.78.
     */
    public void setAspectRatio(int width, int height) {
        hasAspectRatio = true;
        aspectRatio = (float)width / (float)height;
        getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        super.setMaxWidth(maxWidth);
        // Stored here as well because onMeasure reads these values back as caps.
        this.maxWidth = maxWidth;
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        super.setMaxHeight(maxHeight);
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (hasAspectRatio) {
            // Example: with ratio 16:9 and 1080 px offered, height becomes (int)(1080 / 1.777…) =
            // 607.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width / aspectRatio);
            setMeasuredDimension(width, height);
        } else {
            Drawable d = getDrawable();
            if (d != null) {
                int widthMode = MeasureSpec.getMode(widthMeasureSpec);
                int heightMode = MeasureSpec.getMode(heightMeasureSpec);
                if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
                    return;
                }
                int maxWidth = this.maxWidth;
                // An AT_MOST limit from the parent narrows the cap further; UNSPECIFIED leaves the
                // stored value.
                if (widthMode == MeasureSpec.AT_MOST) {
                    maxWidth = Math.min(MeasureSpec.getSize(widthMeasureSpec), maxWidth);
                }
                int maxHeight = this.maxHeight;
                if (heightMode == MeasureSpec.AT_MOST) {
                    maxHeight = Math.min(MeasureSpec.getSize(heightMeasureSpec), maxHeight);
                }
                // Intrinsic size is treated as dp. With density 2, a 100x50 drawable gives 200x100
                // at aspect 2. With maxWidth 150, width drops to 150, height to 75, and width is
                // recomputed as 75 * 2 = 150. With maxHeight 60 instead, height 60 gives width
                // 120.
                int w = AppUtils.dpToPx(getContext(), d.getIntrinsicWidth());
                int h = AppUtils.dpToPx(getContext(), d.getIntrinsicHeight());
                float desiredAspect = (float)w / h;
                w = Math.max(w, getSuggestedMinimumWidth());
                w = Math.min(w, maxWidth);
                h = Math.max((int)(w / desiredAspect), getSuggestedMinimumHeight());
                h = Math.min(h, maxHeight);
                w = (int)(h * desiredAspect);
                // Recomputing width from a raised minimum height can exceed the cap again, so
                // width is pinned to the cap and height is derived from it.
                if (w > maxWidth) {
                    h = (int)(maxWidth / desiredAspect);
                    w = maxWidth;
                }
                setMeasuredDimension(w, h);
            }
        }
    }
}
