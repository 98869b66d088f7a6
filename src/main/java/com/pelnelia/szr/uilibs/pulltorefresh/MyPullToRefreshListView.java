/*
 * Wraps the pull-to-refresh ListView with fixed labels, no selector or dividers, and one container
 * layout each for extra headers and footers. The top check that allows a pull handles two cases.
 * With adapter data, it accepts only the first two list positions, and then only when the first
 * child is not scrolled above the list top. With an empty adapter, it measures the stacked
 * headers, but only when they are taller than the list. Header views are remembered for that
 * measurement; footer views are not.
 */
package com.pelnelia.szr.uilibs.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnelia.szr.R;

import java.util.ArrayList;

/**
 * 封装下拉对listview
 */
public class MyPullToRefreshListView extends PullToRefreshListView implements HeaderStateChecker {

    private boolean firstRun = true;

    private LinearLayout headerContainer;
    private LinearLayout footerContainer;
    /**
     * Every view passed to addHeaderView, in order. It stays null until the first one, and
     * isReadyForPullStart then treats the list as having no headers.
     */
    private ArrayList<View> headerViews;

    public MyPullToRefreshListView(Context context) {
        super(context);
        setupListView();
    }

    public MyPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListView();
    }

    public MyPullToRefreshListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        setupListView();
    }

    public MyPullToRefreshListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
        setupListView();
    }

    /**
     * All headers share one LinearLayout, which is added to the list only on the first call, so
     * the list holds a single header. headerViews keeps each view for the height sum in isReadyForPullStart().
     */
    public void addHeaderView(View additionView) {
        boolean notifyList = false;

        if (headerViews == null)
            headerViews = new ArrayList<View>();
        headerViews.add(additionView);

        if (headerContainer == null) {
            notifyList = true;
            headerContainer = new LinearLayout(getContext());
            // Stacked, each header as wide as the list.
            headerContainer.setOrientation(LinearLayout.VERTICAL);
        }

        headerContainer.addView(additionView);
        if (notifyList)
            getRefreshableView().addHeaderView(headerContainer);
    }

    /**
     * Same single-container scheme as addHeaderView, but footer views are not recorded, so they
     * never affect isReadyForPullStart.
     */
    public void addFooterView(View additionView) {
        boolean notifyList = false;

        if (footerContainer == null) {
            notifyList = true;
            footerContainer = new LinearLayout(getContext());
            footerContainer.setOrientation(LinearLayout.VERTICAL);
        }

        footerContainer.addView(additionView);
        if (notifyList)
            getRefreshableView().addFooterView(footerContainer);
    }


    /**
     * super.onPullToRefresh() runs only on the first call per instance; every later call does nothing.
     */
    @Override
    protected void onPullToRefresh() {
        if (firstRun) {
            super.onPullToRefresh();
            firstRun = false;
        }
    }

    /**
     * Called at the end of each constructor, after the base class has built the inner ListView
     * that getRefreshableView returns.
     */
    private void setupListView() {
        setPullToRefreshOverScrollEnabled(false);

        // 设置下拉刷新显示文字等
        getLoadingLayoutProxy().setPullLabel("下拉刷新");
        getLoadingLayoutProxy().setReleaseLabel("松开刷新");
        getLoadingLayoutProxy().setRefreshingLabel("正在刷新");

        setShowViewWhileRefreshing(true);

        // The empty selector and zero divider height remove row highlight and separators. Header
        // and footer dividers are disabled so the two container layouts get none either.
        this.getRefreshableView().setSelector(R.drawable.empty_selector);
        this.getRefreshableView().setDividerHeight(0);
        this.getRefreshableView().setHeaderDividersEnabled(false);
        this.getRefreshableView().setFooterDividersEnabled(false);
    }

    /**
     判断是否滑动到了顶部
     */
    @Override
    protected boolean isReadyForPullStart() {
        boolean result = true;
        Adapter adapter = this.getRefreshableView().getAdapter();
        boolean emptyAdapter =  adapter == null || adapter.isEmpty();

        if (!emptyAdapter) {
            // Position 0 may be the shared header container, so positions 0 and 1 still go on to
            // the offset check; anything further down cannot be at the top.
            if (getRefreshableView().getFirstVisiblePosition() > 1)
                return false;

            View firstVisibleChild = getRefreshableView().getChildAt(0);

            // The pull may start only when the first child's top is at or below the list's own
            // top. With no child laid out yet, the answer is false.
            result = firstVisibleChild != null && firstVisibleChild.getTop() >= getRefreshableView().getTop();
        } else if (headerViews != null) { // when the adapter is empty, this makes our life a little harder
            // Example: headers of 300px and 500px in a 600px list sum to 800px, so the header
            // container's top decides. If the headers fit, say 400px in total, result stays true.
            int totalHeights = 0;

            for (View el : headerViews) {
                totalHeights += el.getHeight();
            }

            if (totalHeights > this.getRefreshableView().getHeight())
                result = headerContainer.getTop() >= getRefreshableView().getTop();
        }

        return result;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports the inner ListView's scrollability instead of this wrapper's, so callers see
        // whether the list itself can move.
        return getRefreshableView().canScrollVertically(direction);
    }

    @Override
    public boolean isHeaderEmpty() {
        return getHeaderSize() == 0;
    }
}
