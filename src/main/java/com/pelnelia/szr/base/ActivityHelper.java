/*
 * Shared lifecycle hooks for activities: registration with ActivityStack, wiring the title bar's
 * click listener, MobclickAgent resume and pause tracking, hiding the soft keyboard, and choosing
 * transition animations on start and finish. Click handling is state shared across these hooks.
 * onActivityStarted turns DebouncedClickListener clicks off, and they come back only when
 * DebouncedClickListener.enableClicks runs, for instance 100 ms after dismissLoading(activity,
 * true).
 */
package com.pelnelia.szr.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.main.MainActivity;
import com.pelnelia.szr.module.splash.SplashActivity;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.utils.ActivityStack;
import com.pelnelia.szr.utils.AppUtils;

public class ActivityHelper {

    public void registerActivity(Activity activity) {
        ActivityStack.getInstance().pushActivity(activity);
    }

    public void bindTitleBar(Activity activity) {
        // Binding happens only when the layout has a view with id titleBar and the activity itself
        // implements TitleBarListener; otherwise nothing is wired.
        BaseTitleBar titleBar = (BaseTitleBar) activity.findViewById(R.id.titleBar);
        if (titleBar != null && activity instanceof BaseTitleBar.TitleBarListener) {
            titleBar.setTitleOnClickListener((BaseTitleBar.TitleBarListener) activity);
        }
    }

    public void finishActivity(Activity activity) {
        ActivityStack.getInstance().finishActivity(activity);
        // Hiding uses the window token of the content view; a failure here, such as a missing
        // view, is logged and does not stop the animation choice below.
        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.findViewById(android.R.id.content)
                    .getWindowToken(), 0);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // MainActivity and SplashActivity keep the default exit animation; every other activity
        // gets the fade_in_left/fade_out_right pair.
        if (!(activity instanceof MainActivity ||
                activity instanceof SplashActivity)) {
            activity.overridePendingTransition(R.anim.fade_in_left,
                    R.anim.fade_out_right);
        }
    }

    public void trackResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public void trackPause(Activity activity) {
        MobclickAgent.onPause(activity);

    }

    /**
     * Clicks are re-enabled only when canClick is true, and only after a 100 ms delay on a Handler
     * bound to the calling thread's Looper; with false, clicks stay as they were.
     */
    public void dismissLoading(Activity activity, boolean canClick) {
        if (canClick) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebouncedClickListener.enableClicks();
                }
            }, 100);
        }
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityStarted(Activity activity, Intent intent) {
        // Clicks are disabled for every start, even when the intent names no explicit component
        // and the rest of the method is skipped.
        DebouncedClickListener.setClicksEnabled(false);
        if (intent != null && intent.getComponent() != null) {
            try {
                InputMethodManager inputManager = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(activity.findViewById(android.R.id.content)
                        .getWindowToken(), 0);
            } catch (Exception e) {
                AppUtils.logException(e);
            }

            String componentName = intent.getComponent().getClassName();
            if (!(TextUtils.equals(componentName, MainActivity.class.getName()) || TextUtils
                    .equals(componentName, SplashActivity.class.getName()))) {
                // A target class extending BottomDialogActivity opens with no animation; if the
                // class cannot be loaded, the exception is logged and the normal
                // fade_in_right/fade_out_left pair is used.
                try {
                    if (BottomDialogActivity.class.isAssignableFrom(Class
                            .forName(intent.getComponent().getClassName()))) {
                        activity.overridePendingTransition(0, 0);
                        return;
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                activity.overridePendingTransition(R.anim.fade_in_right,
                        R.anim.fade_out_left);
            }
        }
    }

    public void startActivityTransition(Activity activity, Intent intent) {
        onActivityStarted(activity, intent);
    }

    /**
     * Unlike finishActivity, this neither updates ActivityStack, hides the keyboard nor overrides
     * the animation.
     */
    public static void closeActivity(Activity activity) {
        activity.finish();
    }

}
