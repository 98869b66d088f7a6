/*
 * Reads screen and system-bar sizes in pixels. Status-bar and navigation-bar heights are looked up
 * from the platform's "android" dimen resources by name and fall back to 0 when the resource does
 * not exist. getScreenWidth and getScreenHeight store their first positive reading in static
 * fields and return it on every later call without measuring again. getAppScreenWidth and
 * getAppScreenHeight read the application's display metrics fresh on each call.
 */
package com.pelnelia.szr.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.pelnelia.szr.MyApplication;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;

public class ScreenUtils {

    /**
     * 0 means not measured yet; each value is kept for the life of the process once it is
     * positive.
     */
    private static int cachedWidth = 0;
    private static int cachedHeight = 0;

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the resource is not found, which leaves the result at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The translucent flags let window content draw behind the status and navigation bars, so the
     * title bar adds its own top padding to stay clear of the status bar. Below KitKat nothing
     * changes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatusBar(BaseTitleBar titleBar, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            titleBar.applyStatusBarPadding();
        }

    }

    public static int getScreenWidth(Activity activity) {
        if (cachedWidth > 0) {
            return cachedWidth;
        }

        // With no activity and no cached value this returns 0 and caches nothing, so a later call
        // with an activity can still measure.
        if (activity == null) {
            return cachedWidth;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        cachedWidth = displayMetrics.widthPixels;
        return cachedWidth;
    }

    public static int getScreenHeight(Activity activity) {
        if (cachedHeight > 0) {
            return cachedHeight;
        }

        // Unlike getScreenWidth, this path needs a non-null activity.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        cachedHeight = displayMetrics.heightPixels;
        return cachedHeight;
    }

    public static int getAppScreenHeight() {
        return MyApplication.getAppInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getAppScreenWidth() {
        return MyApplication.getAppInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getNavigationBarHeight() {
        Resources resources = MyApplication.getAppInstance().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId != 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

}
