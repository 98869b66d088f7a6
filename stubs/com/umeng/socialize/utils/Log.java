// Stand-in for the UMeng share SDK's logger (com.umeng.socialize.utils.Log), which no registry serves:
// writes to android.util.Log under the tag "umengsocial" (or the tag given).
package com.umeng.socialize.utils;

public class Log {

    private static final String TAG = "umengsocial";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
