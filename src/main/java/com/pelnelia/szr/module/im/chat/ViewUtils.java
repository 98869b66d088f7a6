/*
 * Static helpers for chat views. They cover screen-coordinate hit testing, showing or hiding a
 * view depending on whether its text is empty, and dp/px conversion using the application's
 * display density.
 */
package com.pelnelia.szr.module.im.chat;

import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelnelia.szr.MyApplication;
import com.pelnelia.szr.module.common.ui.UserInfoView;

public class ViewUtils {

    /**
     * Uses on-screen coordinates, which match the MotionEvent raw coordinates used in
     * isTouchInside; getX/getY would instead be relative to the touched view.
     */
    public static RectF getScreenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public static boolean isTouchInside(View view, MotionEvent event) {
        return getScreenRect(view).contains(event.getRawX(), event.getRawY());
    }

    /**
     * Null or empty text hides the view with GONE so it takes no layout space; otherwise the view
     * is made visible and the text is set.
     */
    public static void setTextOrHide(TextView view, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }
    public static void setUserInfoTextOrHide(UserInfoView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setTextOnly(text);
        }
    }

    public static void setVisible(View view, boolean visible){
        if(visible){
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest integer. At density
     * 2.0, 10.3dp gives 20.6 + 0.5 = 21.1, which casts to 21.
     */
    public static int dpToPx(float dpValue) {
        final float scale = MyApplication.getAppInstance().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding in the other direction: 21px at density 2.0 gives 10.5 + 0.5 = 11.
     */
    public static int pxToDp(float pxValue) {
        final float scale = MyApplication.getAppInstance().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

}
