/*
 * Receives broadcasts from the JPush SDK. A custom-message action passes its EXTRA_EXTRA payload
 * to PushMessageHelper.onPushMessage. A registration-id action calls CommonPrefs.registerPush, and
 * all other actions are ignored. In debug builds the payload is logged first.
 */
package com.pelnelia.szr.module.mymessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;
import com.pelnelia.szr.AppConstants;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.utils.ResourceUtils;

public class SZRJPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppConstants.isDebug) {
            // Wrapped so that a failure while reading extras for the debug log goes to
            // logException and does not stop the dispatch below.
            try {
                Bundle bundle = intent.getExtras();
                Logger.t(SZRJPushReceiver.class.getName()).e(bundle.getString(JPushInterface.EXTRA_EXTRA, "null"));
            } catch (Exception e) {
                ResourceUtils.logException(e);
            }
        }
        if (TextUtils.equals(intent.getAction(), JPushInterface.ACTION_MESSAGE_RECEIVED)) {
            Bundle bundle = intent.getExtras();
            PushMessageHelper.onPushMessage(context, bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (TextUtils.equals(intent.getAction(), JPushInterface.ACTION_REGISTRATION_ID)) {
            CommonPrefs.registerPush(context);
        }
    }

}
