/*
 * ViewPager that can be frozen and that reports a leftward drag to a listener. While locked it
 * neither intercepts touches nor drags pages, and the static interceptBlocked flag makes it skip
 * intercepting one move event. onTouchEvent measures each move against the down position and fires
 * onSwipeLeft at most once per press.
 */
package com.pelnelia.szr.uilibs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    /**
     * Static, so it applies to every instance, and the next intercept call of any kind clears it.
     */
    public static boolean interceptBlocked = false;

    private boolean locked = false;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean consumed = false;

        if(interceptBlocked && event.getAction() == MotionEvent.ACTION_MOVE) {
            interceptBlocked = false;
        } else {
            interceptBlocked = false;
            if (!locked) {
                // An IllegalArgumentException from the pager is printed, and the event is left
                // unintercepted.
                try {
                    consumed = super.onInterceptTouchEvent(event);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        return consumed;
    }

    float lastTouchX;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        float newOffset = 0;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                float newTouch = ev.getX();
                // newOffset restarts at 0, so it is the leftward distance since the down: a down
                // at 400 and a move to 200 give 200.
                newOffset += lastTouchX - newTouch;
                // Setting lastTouchX to -1 stops repeats until the next down.
                if(newOffset > 150.0f && newOffset < 5000.0f && lastTouchX > 0.0f) {
                    lastTouchX = -1.0f;
                    if(gestureListener != null) {
                        gestureListener.onSwipeLeft();
                    }
                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                lastTouchX = ev.getX();
                break;
            }

        }

        return !locked && super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void toggleLocked() {
        locked = !locked;
    }

    public void setLocked(boolean isLocked) {
        locked = isLocked;
    }

    public boolean isLocked() {
        return locked;
    }




    // swipe gesture
    private OnGestureListener gestureListener;
    public interface OnGestureListener {
        public void onSwipeLeft();
    }
    public void setOnGeturesListener(OnGestureListener listener) {
        this.gestureListener = listener;
    }
}
