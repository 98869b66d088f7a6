/*
 * Parent container on the article detail page that reports vertical scrollability from the
 * pull-to-refresh list inside it. It looks up the list by id on first need, caches it, and
 * forwards canScrollVertically to it. When no such child exists, it falls back to the frame
 * layout's own answer.
 */
package com.pelnelia.szr.module.articledetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.pulltorefresh.MyPullToRefreshListView;

/**
 * 专题详情页面的父容器，
 * 根据内部的下拉刷新列表返回正确的滑动信息。
 */
public class HackCanScrollVerticallyFrameLayout extends FrameLayout {

    MyPullToRefreshListView pullListView;

    public HackCanScrollVerticallyFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public HackCanScrollVerticallyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    @Override
    public boolean canScrollVertically(int direction) {

        // The lookup is repeated on each call until the list is found, and the result is cached
        // after that.
        if (pullListView == null) {
            pullListView = (MyPullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        }
        if (pullListView != null) {
            return pullListView.canScrollVertically(direction);
        }

        return super.canScrollVertically(direction);
    }
}
