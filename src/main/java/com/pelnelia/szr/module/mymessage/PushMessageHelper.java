/*
 * Turns a raw push payload string into a notification and in-app signals. onPushMessage parses the
 * JSON into a PushMessageBean and asks CommonPrefs to show a notification only when parsing
 * produced a bean. It then calls notifyNewMessage whether or not parsing succeeded. The two Intent
 * factories build broadcasts for SZRPushExtraReceiver that carry the raw string under
 * EXTRA_MESSAGE, so the receiver parses it again later. parseMessage is shared with the receiver
 * and reports failure as null.
 */
package com.pelnelia.szr.module.mymessage;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.module.common.bean.HeaderBean;
import com.pelnelia.szr.module.common.eventbus.NewMessageEvent;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.main.MainActivity;
import com.pelnelia.szr.module.mymessage.bean.PushMessageBean;
import com.pelnelia.szr.utils.ActivityStack;
import com.pelnelia.szr.utils.AppUtils;

public class PushMessageHelper {


    public static void onPushMessage(Context context, String message) {
        PushMessageBean pushMessageBean = parseMessage(message);
        if (pushMessageBean != null) {
            CommonPrefs.showPushNotification(context, message, pushMessageBean);
        }
        // Runs even when the payload failed to parse, so a malformed push still prompts an open
        // MainActivity to update.
        notifyNewMessage();
    }

    public static Intent createNotifyClickedIntent(Context context, String message) {
        Intent intent = new Intent(context, SZRPushExtraReceiver.class);
        intent.setAction(SZRPushExtraReceiver.ACTION_NOTIFY_CLICKED);
        intent.putExtra(SZRPushExtraReceiver.EXTRA_MESSAGE, message);
        return intent;
    }

    public static Intent createReceivedIntent(Context context, String message) {
        Intent intent = new Intent(context, SZRPushExtraReceiver.class);
        intent.setAction(SZRPushExtraReceiver.ACTION_RECEIVED);
        intent.putExtra(SZRPushExtraReceiver.EXTRA_MESSAGE, message);
        return intent;
    }

    /**
     * Any Gson exception is logged and swallowed, so every caller must handle a null result; Gson
     * also yields null for a null or empty input without throwing.
     */
    public static PushMessageBean parseMessage(String message) {
        PushMessageBean pushMessageBean = null;
        try {
            Gson gson = new Gson();
            pushMessageBean = gson.fromJson(message, new TypeToken<PushMessageBean>() {
            }.getType());
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        return pushMessageBean;
    }

    public static void notifyNewMessage() {
        // Acts only while MainActivity is on top of ActivityStack, and the class names are
        // compared as strings, so a subclass of MainActivity on top does not match.
        if (ActivityStack.getInstance().getTopActivity() != null && TextUtils.equals(ActivityStack.getInstance().getTopActivity().getClass().getName(), MainActivity.class.getName())) {
            try {
                HeaderBean headerBean = CommonPrefs.getLastHeader();
                if (headerBean != null) {
                    // Writes the unread count kept in CommonPrefs onto the header bean from
                    // getLastHeader before the event is posted; a null header is skipped, but the
                    // event is still posted.
                    headerBean.setNotifications(CommonPrefs.getUnreadNotifyNum());
                }
                EventBus.getDefault().post(new NewMessageEvent());
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }

}
