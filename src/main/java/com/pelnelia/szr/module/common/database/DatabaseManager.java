/*
 * Opens the app's greenDAO database lazily. init records the application context and file name,
 * getDaoMaster opens a writable database through DevOpenHelper on first use, and getDaoSession
 * creates one session from that master and reuses it. init must run before either getter, since
 * the helper is built from the stored context and name. enableDebug turns on SQL and bound-value
 * logging for query builders.
 */
package com.pelnelia.szr.module.common.database;

import de.greenrobot.dao.query.QueryBuilder;

import android.content.Context;

import com.pelnelia.szr.module.common.db.dao.DaoMaster;
import com.pelnelia.szr.module.common.db.dao.DaoSession;

/**
 *
 * 统一管理session和dao
 */
public class DatabaseManager {

    private static String dbName;

    private static final String DB_NAME = "default.db";

    private static Context appContext;

    private static DaoMaster daoMaster;

    private static DaoSession daoSession;

    /***
     * 初始化数据库的名字
     *
     * @param context
     */
    public static void init(Context context) {
        init(context, DB_NAME);
    }

    /***
     * 初始化数据库的名字
     *
     * @param context
     * @param name
     */
    public static void init(Context context, String name) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        // Keeping the application context, not the caller's, stops the static field from holding
        // on to an Activity.
        appContext = context.getApplicationContext();
        // Once daoMaster exists, calling init again changes dbName but not the database already
        // open.
        dbName = name;
    }

    public static DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(appContext, dbName, null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }

        return daoMaster;
    }

    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }

        return daoSession;
    }

    public static void enableDebug() {
        QueryBuilder.LOG_SQL = QueryBuilder.LOG_VALUES = true;
    }

}
