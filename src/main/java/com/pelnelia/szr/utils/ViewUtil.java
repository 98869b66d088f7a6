/*
 * Helpers that set text, visibility, size and margins on views by changing their layout params,
 * and size image views from dimensions that CommonPrefs.parseImageSize reads from an image URL,
 * with width at index 0 and height at index 1. Each layout setter changes the view's current
 * params and then calls setLayoutParams so the view is laid out again. Some setters create
 * WRAP_CONTENT params when the view has none, while setMatchParentWidth, setWidth and
 * resizeToAspectRatio need params already present.
 */
package com.pelnelia.szr.utils;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.uilibs.component.ResizingImageView;

public class ViewUtil {


    /**
     * ColorStateList uses the first state set that matches, so a view that is both pressed and
     * selected shows the pressed color. The empty set comes last and matches every other state.
     */
    public static ColorStateList createColorStateList(int pressed, int selected, int normal) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };

        int[] colors = new int[]{
                pressed,
                selected,
                normal
        };

        return new ColorStateList(states, colors);
    }


    /**
     * Null or empty content clears the text instead of leaving the previous text in place.
     */
    public static void setTextOrEmpty(TextView textView, CharSequence content) {
        if (TextUtils.isEmpty(content)) {
            textView.setText("");
        } else {
            textView.setText(content);
        }
    }

    /**
     * Empty content hides the view with GONE but does not clear it, so the old text comes back if
     * the view is made visible again.
     */
    public static void setTextOrHide(TextView textView, CharSequence content) {
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }


    /**
     * Shows or hides toggleView, for example a label's container, and leaves the textView's own
     * visibility untouched. Empty content keeps the old text.
     */
    public static void setTextAndToggleView(TextView textView, CharSequence content, View toggleView) {
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
            toggleView.setVisibility(View.VISIBLE);
        } else {
            toggleView.setVisibility(View.GONE);
        }
    }

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public static void setMatchParentWidth(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(lp);
    }


    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // Params created here are still overwritten below, so the result is the same either
            // way.
            lp = new ViewGroup.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;

        view.setLayoutParams(lp);
    }

    public static void setRightMargin(View childView, int marginRight) {
        // The cast needs the parent to supply MarginLayoutParams; plain LayoutParams throw
        // ClassCastException. The same holds for the other margin setters.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.rightMargin = marginRight;
        childView.setLayoutParams(lp);
    }

    public static void setLeftMargin(View childView, int marginLeft) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.leftMargin = marginLeft;
        childView.setLayoutParams(lp);
    }


    public static void setTopMargin(View childView, int marginTop) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.topMargin = marginTop;
        childView.setLayoutParams(lp);
    }

    public static void setBottomMargin(View childView, int marginBottom) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.bottomMargin = marginBottom;
        childView.setLayoutParams(lp);
    }

    public static void setWidth(View view, int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        view.setLayoutParams(lp);
    }

    /**
     * When the image is taller than maxAspect allows, the height is cut to width / maxAspect and
     * CENTER_CROP shows the middle of the image. Example: 600x1200 with maxAspect 1 gives 600 <
     * 1200, so the height becomes 600 and the ratio becomes 1:1. A maxAspect of 0 or less keeps
     * the image's own ratio.
     */
    public static void loadImageWithAspect(ResizingImageView resizingImageView, String url, float maxAspect) {
        resizingImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int[] size = CommonPrefs.parseImageSize(url);
        if (maxAspect > 0 && size[0] < size[1] * maxAspect) {
            size[1] = (int) (size[0] / maxAspect);
        }
        resizingImageView.setAspectRatio(size[0], size[1]);
        ImageHelper.display(url, resizingImageView);
    }

    public static void loadImageWithWidth(ImageView imageView, String url, int expectedWidth) {
        int[] size = CommonPrefs.parseImageSize(url);
        // The parsed size is width first, so it is passed to resizeToAspectRatio in the order
        // height, width.
        ViewUtil.resizeToAspectRatio(imageView, size[1], size[0], expectedWidth);
    }

    public static void resizeToAspectRatio(ImageView imageView, int rawHeight, int rawWidth, int expectedWidth) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // Keeps the raw ratio at the new width, truncating the result. Example: raw 800 wide and
        // 600 high with expectedWidth 400 gives 400*600/800 = 300. A rawWidth of 0 divides by zero
        // in float, which gives Integer.MAX_VALUE when the numerator is positive and 0 when it is
        // 0.
        int newHeight = (int) ((expectedWidth * rawHeight) / (float) rawWidth);
        lp.height = newHeight;
        lp.width = expectedWidth;
        imageView.setLayoutParams(lp);
        imageView.requestLayout();
    }
}
