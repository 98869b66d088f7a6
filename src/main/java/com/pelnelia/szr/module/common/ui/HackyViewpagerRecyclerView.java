/*
 * A RecyclerView that sets the static flag HackyViewPager.interceptBlocked to true whenever a
 * touch event reaches it, whether through dispatch, interception or its own touch handling. It
 * then lets RecyclerView handle the event as usual. Nothing here sets the flag back.
 */
package com.pelnelia.szr.module.common.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelnelia.szr.uilibs.HackyViewPager;

public class HackyViewpagerRecyclerView extends RecyclerView {

    public HackyViewpagerRecyclerView(Context context) {
        super(context);
        init();
    }

    public HackyViewpagerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HackyViewpagerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        markUserTouch(e);
        return super.onTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        markUserTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        markUserTouch(e);
        return super.onInterceptTouchEvent(e);
    }

    /**
     * The event is not examined, so every action, up and cancel included, sets the flag, and one
     * event may set it up to three times.
     */
    private void markUserTouch(MotionEvent e) {
        HackyViewPager.interceptBlocked = true;
    }


}
