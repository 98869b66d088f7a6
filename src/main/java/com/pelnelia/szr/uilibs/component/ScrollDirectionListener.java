/*
 * Turns list scroll events into up or down callbacks by comparing each onScroll call with the
 * previous one. It first compares the index of the first visible item, and when that index is
 * unchanged, it compares the top offset of the first child view. The last index and offset are
 * stored after every call, so the direction is relative to the previous event only.
 */
package com.pelnelia.szr.uilibs.component;

import android.view.View;
import android.widget.AbsListView;

import com.pelnelia.szr.MyApplication;
import com.pelnelia.szr.utils.AppUtils;

/**
 * 监听listview的滚动方向
 */
public class ScrollDirectionListener implements AbsListView.OnScrollListener {

    public interface ScrollDirectionCallback {
        void onScrollUp();
        void onScrollDown();
    }
    private int lastFirstVisible;
    private int lastTop;
    private boolean scrollPending = false;
    private ScrollDirectionCallback callback;
    /**
     * Minimum change in the first child's top, 2dp converted to pixels (4px at density 2), before
     * a same-item move counts. It is computed when the object is built, so
     * MyApplication.getInstance() must already be available.
     */
    private int threshold = AppUtils.dpToPx(MyApplication.getInstance(),2);

    public ScrollDirectionListener(ScrollDirectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
            onScrollIdle(view);
    }

    private void onScrollIdle(AbsListView list) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        int top = 0;

        // With no child laid out, top is taken as 0.
        View v = view.getChildAt(0);
        if (v != null)
            top = v.getTop();

        // Same first item: a top that grew past the threshold means the content moved down, which
        // is reported as scrolling up. For example, lastTop -10 with threshold 4 gives up for top
        // -5, down for -15 and nothing for -12.
        if (firstVisibleItem == lastFirstVisible) {
            if (top > lastTop + threshold) {
                scrollUp();
            } else if (top < lastTop - threshold) {
                scrollDown();
            }
        } else if (firstVisibleItem < lastFirstVisible) {
            scrollUp();
        } else {
            scrollDown();
        }

        // Stored on every call, including ones that fired nothing, so a slow drift that stays
        // under the threshold on each event is never reported.
        lastTop = top;
        lastFirstVisible = firstVisibleItem;
    }

    /**
     * callback is called without a null check, so the constructor must receive a non-null one.
     */
    private void scrollUp() {
        callback.onScrollUp();
        scrollPending = false;
    }

    private void scrollDown() {
        callback.onScrollDown();
        scrollPending = false;
    }
}
