/*
 * Handles callbacks from the MiPush SDK's PushMessageReceiver. Notification arrival and click
 * callbacks turn the message into broadcasts built by PushMessageHelper. A successful register
 * result calls CommonPrefs.registerPush. Command results and pass-through messages only record
 * values into the instance fields.
 */
package com.pelnelia.szr.module.mymessage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.pelnelia.szr.AppConstants;
import com.pelnelia.szr.module.common.CommonPrefs;

import java.util.List;

public class SZRMIPushReceiver extends PushMessageReceiver {

    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mStartTime;
    private String mEndTime;
    private String mMessage;
    private String mReason;
    private String mCommand;
    private long mResultCode = -1;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Stores d() in mMessage. A non-empty g() goes to mTopic, otherwise a non-empty e() goes
        // to mAlias; when both are empty, neither field changes.
        mMessage = message.d();

        if (!TextUtils.isEmpty(message.g())) {
            mTopic = message.g();
        } else if (!TextUtils.isEmpty(message.e())) {
            mAlias = message.e();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        log("onNotificationMessageClicked:" + message);
        mMessage = message.d();

        if (!TextUtils.isEmpty(message.g())) {
            mTopic = message.g();
        } else if (!TextUtils.isEmpty(message.e())) {
            mAlias = message.e();
        }
        // notifyNewMessage runs before the clicked intent is built from mMessage and broadcast
        // through the context.
        PushMessageHelper.notifyNewMessage();
        Intent i = PushMessageHelper.createNotifyClickedIntent(context, mMessage);
        context.sendBroadcast(i);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        log("onNotificationMessageArrived:" + message);
        mMessage = message.d();

        if (!TextUtils.isEmpty(message.g())) {
            mTopic = message.g();
        } else if (!TextUtils.isEmpty(message.e())) {
            mAlias = message.e();
        }
        // Arrival broadcasts the received intent without calling notifyNewMessage, unlike the
        // click path.
        context.sendBroadcast(PushMessageHelper.createReceivedIntent(context, mMessage));
        log(message.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.a();
        List<String> arguments = message.b();
        // A null or short argument list yields null for each missing argument rather than
        // throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each recognised command updates its field only when c() is 0, while other results and
        // unmatched command strings change nothing. accept-time is the only branch that uses both
        // arguments.
        if ("register".equals(command)) {
            if (message.c() == 0) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.c() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.c() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.c() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.c() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.c() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.a();
        List<String> arguments = message.b();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.c() == 0) {
                mRegId = cmdArg1;
                log("regId:" + mRegId);
                CommonPrefs.registerPush(context);
            }
        }
    }

    /**
     * Logs only when AppConstants.isDebug is set, tagged with the class's simple name.
     */
    private void log(String msg) {
        if (AppConstants.isDebug) {
            Logger.t(SZRMIPushReceiver.class.getSimpleName()).e(msg);
        }
    }
}
