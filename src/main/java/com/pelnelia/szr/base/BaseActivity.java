package com.pelnelia.szr.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.splash.SplashActivity;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen. onCreate hands over to onViewCreated, where the subclass sets its content
 * view and binds its views. The title bar found in that content reports its clicks to the three
 * onTitle*Click methods; back presses go to the registered listeners first.
 */
public class BaseActivity extends BaseSwipeBackActivity implements BaseTitleBar.TitleBarListener {

    /**
     * Gets a back press before the activity. Returning true consumes it.
     */
    public interface BackPressListener {
        boolean interceptBack();
    }

    /**
     * Set by a subclass before super.onViewCreated to get its onEvent* methods called.
     */
    protected boolean eventBusEnabled = false;

    /**
     * When the system recreates a screen in a new process, the app was never set up by the splash
     * screen; such screens go back to it. The splash screen itself sets this to false.
     */
    protected boolean splashEnabled = true;

    /**
     * Set once the splash screen has run in this process.
     */
    private static boolean appStarted = false;

    private final ActivityHelper activityHelper = new ActivityHelper();
    private final List<BackPressListener> backPressListeners = new ArrayList<BackPressListener>();
    private boolean closed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityHelper.registerActivity(this);
        onViewCreated(savedInstanceState);
    }

    /**
     * Subclasses set their content view and bind their views here, after calling super.
     */
    protected void onViewCreated(Bundle savedInstanceState) {
        if (!splashEnabled) {
            appStarted = true;
        } else if (savedInstanceState != null && !appStarted) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        if (eventBusEnabled) {
            CommonPrefs.registerEventBus(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        activityHelper.bindTitleBar(this);
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        activityHelper.onActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityHelper.trackResume(this);
        activityHelper.dismissLoading(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityHelper.trackPause(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        activityHelper.startActivityTransition(this, intent);
    }

    @Override
    public void finish() {
        closed = true;
        super.finish();
        activityHelper.finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        closed = true;
        CommonPrefs.unregisterEventBus(this);
        backPressListeners.clear();
        super.onDestroy();
    }

    /**
     * True once the screen is finishing or destroyed, so late network results can be dropped.
     */
    public boolean isClosed() {
        return closed;
    }

    public void addBackPressListener(BackPressListener listener) {
        backPressListeners.add(listener);
    }

    /**
     * Listeners at lower positions are asked first.
     */
    public void insertBackPressListener(BackPressListener listener, int position) {
        backPressListeners.add(position, listener);
    }

    @Override
    public void onBackPressed() {
        for (BackPressListener listener : new ArrayList<BackPressListener>(backPressListeners)) {
            if (listener.interceptBack()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Turns the swipe-back gesture on or off while the screen is open.
     */
    public void setSwipeGestureEnabled(boolean enabled) {
        f(enabled);
    }

    @Override
    public void onTitleLeftClick() {
        finish();
    }

    @Override
    public void onTitleRightClick(View view) {
    }

    @Override
    public void onTitleCenterClick() {
    }
}
