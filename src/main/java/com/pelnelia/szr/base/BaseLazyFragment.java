/*
 * A fragment base that returns an empty FrameLayout from onCreateView and inflates its real layout
 * into it only once. Loading happens on the first of three events: the view being created with
 * preload false, onResume while the user-visible hint is true, or setUserVisibleHint(true). The
 * viewCreated flag gates this: onCreateView sets it and loadContent clears it, so each new view is
 * filled exactly once. For example, an off-screen ViewPager page keeps an empty container until it
 * is swiped to.
 */
package com.pelnelia.szr.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

public abstract class BaseLazyFragment extends BaseFragment {
    private int position;
    private FrameLayout container;
    protected boolean preload = true;
    private boolean viewCreated = false;

    @Override
    protected void onViewReady(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = new FrameLayout(inflater.getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.container.setLayoutParams(lp);
        // rootView is the container, so ButterKnife binding and subclass lookups search the lazily
        // added content beneath it.
        rootView = this.container;
        viewCreated = true;
        if (!preload) {
            loadContent();
        }
        return this.container;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            loadContent();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }

    public void onResultReceived(int requestCode, int resultCode, Intent data) {

    }

    public void onSelected() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadContent();
        }
    }

    private void loadContent() {
        // If setUserVisibleHint(true) arrives before onCreateView, nothing loads at that point;
        // onResume loads later because the hint is still true.
        if (viewCreated) {
            viewCreated = false;
            container.addView(createContentView());
            // Binding happens after addView so the inflated views can be found, and before
            // initData, which may use them.
            if (bindButterKnife) {
                ButterKnife.bind(this, rootView);
            }
            initData();
        }
    }

    protected View createContentView() {
        return getLayoutInflater(null).inflate(getLayoutId(), null);
    }
}
