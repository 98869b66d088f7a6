/*
 * Makes room for a translucent status bar on KitKat and later by inserting a colored view as tall
 * as the status bar, read from the system dimension resource. For a DrawerLayout root it turns off
 * fitsSystemWindows, puts the bar at the top of the first child and pushes the second child's
 * content down by a top margin; any other root gets fitsSystemWindows and the bar appended to the
 * content frame.
 */
package com.pelnelia.szr.uilibs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class StatusBarUtils {
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void applyStatusBarPadding(final Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            ViewGroup rootView = (ViewGroup) content.getChildAt(0);

            // This branch expects child 0 to be a LinearLayout and child 1's first child to have
            // margin layout params; other layouts fail the casts.
            if (rootView instanceof DrawerLayout) {
                // Drawer Layout
                DrawerLayout drawerLayout = (DrawerLayout) rootView;
                LinearLayout drawerContent = (LinearLayout) drawerLayout.getChildAt(0);

                drawerLayout.setFitsSystemWindows(false);
                drawerContent.setFitsSystemWindows(false);

                View statusBarView = new View(activity);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0 + getStatusBarHeight(activity));
                statusBarView.setBackgroundResource(colorRes);
                drawerContent.addView(statusBarView, 0, layoutParams);

                ViewGroup mainContent = (ViewGroup) drawerLayout.getChildAt(1);
                mainContent.setFitsSystemWindows(false);

                View mainContentInnerDiv = mainContent.getChildAt(0);
                ViewGroup.MarginLayoutParams layoutparams = (ViewGroup.MarginLayoutParams) mainContentInnerDiv.getLayoutParams();
                layoutparams.topMargin = getStatusBarHeight(activity);
            } else {
                rootView.setFitsSystemWindows(true);
                ViewGroup contentwrap = (ViewGroup) activity.findViewById(android.R.id.content);
                View statusBarView = new View(activity);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0 + getStatusBarHeight(activity));
                statusBarView.setBackgroundResource(colorRes);
                // addView without an index puts the bar after the root, as the last child of the
                // content frame.
                contentwrap.addView(statusBarView, layoutParams);
            }
        }
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // 获得状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}
