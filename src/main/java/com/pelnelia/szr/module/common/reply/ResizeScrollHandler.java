/*
 * Relays keyboard show and hide events from a ResizeRelativeLayout to the listeners registered
 * through addListener, in the order they were added. When the keyboard appears and a list target
 * is set, it scrolls so the row at scrollOffset, counted after the list's header rows, sits
 * headerView's height above the list's bottom edge. setScrollTarget must run before the keyboard
 * opens for that scroll to happen.
 */
package com.pelnelia.szr.module.common.reply;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.pelnelia.szr.uilibs.ResizeRelativeLayout;

import java.util.ArrayList;

public class ResizeScrollHandler implements ResizeRelativeLayout.OnSizeChangeListener {
    private int scrollOffset = 0;
    private View headerView;
    private ListView listView;

    /**
     * A listener added twice is notified twice.
     */
    private ArrayList<ResizeRelativeLayout.OnSizeChangeListener> listeners = new ArrayList<>();

    public ResizeScrollHandler(ResizeRelativeLayout resizeLayout, View headerView) {
        resizeLayout.setOnResizeListener(this);
    }


    @Override
    public void onKeyboardShown() {
        for (ResizeRelativeLayout.OnSizeChangeListener listener : listeners) {
            listener.onKeyboardShown();
        }
        if (listView != null) {
            // Posting defers the scroll past this callback, so the list height is read later. The
            // no-argument Handler needs a looper on the calling thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelected(true);
                    if (headerView != null) {
                        // For example, a 1000-pixel list with a 200-pixel header places the target
                        // row's top at y=800.
                        listView.setSelectionFromTop(scrollOffset + listView.getHeaderViewsCount(), listView.getHeight() - headerView.getHeight());
                    }
                }
            }, 0);
        }
    }

    /**
     * Clearing the header stops the scroll on later keyboard shows. listView is kept, so
     * setSelected still runs.
     */
    public void reset() {
        headerView = null;
        scrollOffset = 0;
    }

    @Override
    public void onKeyboardHidden() {
        for (ResizeRelativeLayout.OnSizeChangeListener listener : listeners) {
            listener.onKeyboardHidden();
        }
    }

    public void setScrollTarget(int scrollOffset, View headerView, ListView listView) {
        this.scrollOffset = scrollOffset;
        this.headerView = headerView;
        this.listView = listView;
    }

    public void addListener(ResizeRelativeLayout.OnSizeChangeListener onSizeChangeListener) {
        this.listeners.add(onSizeChangeListener);
    }
}
