package com.pelnelia.szr.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import a.a.c.c_2;
import com.pelnelia.szr.module.common.eventbus.FlagEvent;
import com.pelnelia.szr.utils.AppUtils;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppUtils.isNetworkAvailable(context)) {
            c_2.a().e(new FlagEvent(true));
        } else {
            c_2.a().e(new FlagEvent(false));
        }
    }
}
