/*
 * A LinearLayout that intercepts every touch event, including the first down. Its children
 * therefore never become the touch target, and the layout's own onTouchEvent handles every
 * gesture.
 */
package com.pelnelia.szr.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptedLinearLayout extends LinearLayout{

    public InterceptedLinearLayout(Context context) {
        super(context);
    }

    public InterceptedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
