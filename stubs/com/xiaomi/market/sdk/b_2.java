// Stand-in for the Xiaomi market update SDK's agent (com.xiaomi.market.sdk.b_2, the obfuscated name the
// app calls), which no registry serves: a plain app store. a(context) checks for a newer version
// and reports "no update" (1), unless a test's own call to b_2.setNewestVersion offered a version
// code above the app's, which is reported as an update (0). a(boolean) turns the store's own
// update dialog on or off (on by default); a() starts the update: the app's page in the store.
package com.xiaomi.market.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class b_2 {

    public static final int STATUS_UPDATE = 0;
    public static final int STATUS_NO_UPDATE = 1;
    public static final int STATUS_FAILED = 3;

    private static boolean autoPopup = true;
    private static c_2 listener;
    private static Context lastContext;
    private static UpdateResponse offered;
    private static UpdateResponse found;

    /**
     * For tests: the store offers versionCode with updateLog from now on (0 offers nothing).
     */
    public static synchronized void setNewestVersion(int versionCode, String updateLog) {
        offered = versionCode > 0 ? new UpdateResponse(versionCode, updateLog) : null;
    }

    /**
     * Whether the store shows its own dialog when it finds an update.
     */
    public static synchronized void a(boolean autoPopup) {
        b_2.autoPopup = autoPopup;
    }

    public static synchronized void a(c_2 listener) {
        b_2.listener = listener;
    }

    /**
     * Checks for a newer version of the app; the listener hears the result on the main thread.
     */
    public static void a(final Context context) {
        int status;
        UpdateResponse response = null;
        synchronized (b_2.class) {
            lastContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            try {
                int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                if (offered != null && offered.versionCode > current) {
                    response = new UpdateResponse(offered.versionCode, offered.updateLog);
                    status = STATUS_UPDATE;
                } else {
                    status = STATUS_NO_UPDATE;
                }
            } catch (PackageManager.NameNotFoundException e) {
                status = STATUS_FAILED;
            }
            found = response;
        }
        final int resultStatus = status;
        final UpdateResponse result = response;
        final c_2 target = listener;
        final boolean popup = autoPopup;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.a(resultStatus, result);
                }
                if (popup && result != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                    new AlertDialog.Builder(context)
                            .setTitle("发现新版本")
                            .setMessage(result.updateLog)
                            .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    a();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
        });
    }

    /**
     * Starts the update found by the last check: opens the app's page in the store. Does nothing
     * when the last check found none.
     */
    public static void a() {
        Context context;
        synchronized (b_2.class) {
            if (found == null || lastContext == null) {
                return;
            }
            context = lastContext;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no store app on this device: nothing to update with
        }
    }
}
