package com.pelnelia.szr;

import android.app.Application;

import com.pelnelia.szr.module.common.database.DatabaseManager;
import com.pelnelia.szr.utils.AppForegroundTracker;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.net.NetworkClient;

/**
 * Holds the process-wide instance that the helpers use as their context, and sets up the shared
 * clients before the first activity starts.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static MyApplication getAppInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppForegroundTracker.register(this);
        NetworkClient.init(this);
        ImageHelper.init(this);
        DatabaseManager.init(this);
    }
}
