/*
 * Returns true when a user is logged in; otherwise starts the login request through CommonPrefs
 * and returns false so callers can stop.
 */
package com.pelnelia.szr.uilibs;

import android.content.Context;

import com.pelnelia.szr.module.common.CommonPrefs;

public class LoginGuard {
    /**
     * requireLogin first when not login
     */
    public static boolean requireLogin(Context context) {
        if (!CommonPrefs.isLoggedIn()) {
            CommonPrefs.requireLogin(context, "");
            return false;
        } else {
            return true;
        }
    }
}
