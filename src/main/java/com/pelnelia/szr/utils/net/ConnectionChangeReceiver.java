/*
 * Broadcast receiver that posts a FlagEvent to the default EventBus on each delivery: true when
 * AppUtils reports a usable network, false otherwise; the intent's contents are not read.
 */
package com.pelnelia.szr.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;
import com.pelnelia.szr.module.common.eventbus.FlagEvent;
import com.pelnelia.szr.utils.AppUtils;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppUtils.isNetworkAvailable(context)) {
            EventBus.getDefault().post(new FlagEvent(true));
        } else {
            EventBus.getDefault().post(new FlagEvent(false));
        }
    }
}
