package com.pelnelia.szr.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.pelnelia.szr.module.common.CommonPrefs;

/**
 * Base of the app's fragments. onCreateView inflates getLayoutId into rootView and binds it; once
 * the view is attached, onViewReady runs initViews and then initData.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;

    /**
     * Set to false by fragments that find their views themselves.
     */
    protected boolean bindButterKnife = true;

    /**
     * Set by a subclass before super.onCreate to get its onEvent* methods called.
     */
    protected boolean eventBusEnabled = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (eventBusEnabled) {
            CommonPrefs.registerEventBus(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        if (bindButterKnife) {
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(savedInstanceState);
    }

    /**
     * Runs once the view is created and attached; lazy fragments replace it with their own loading.
     */
    protected void onViewReady(@Nullable Bundle savedInstanceState) {
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        CommonPrefs.unregisterEventBus(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    /**
     * Sets up the bound views; runs before initData.
     */
    protected void initViews() {
    }

    protected abstract void initData();

    protected String getLogTag() {
        return getClass().getSimpleName();
    }
}
