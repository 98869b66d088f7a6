/*
 * Starts the instant-messaging SDK through TIMManager and, when a saved login exists, prepares its
 * local storage for that user. init is the entry point: it runs initSdk first, then calls
 * getInstance on ChatRefresher and MessageObservable so both singletons are created, and turns on
 * group info storage. Storage is only initialised when CommonPrefs reports a login and a saved
 * InitializeBean exists; its tim_sig and the stored user id are handed to initStorage.
 */
package com.pelnelia.szr.module.im.login;

import android.content.Context;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupSettings;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.pelnelia.szr.AppConstants;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.im.business.event.ChatRefresher;
import com.pelnelia.szr.module.im.business.event.MessageObservable;
import com.pelnelia.szr.module.splash.InitializeBean;

/**
 * 仅对初始化时腾讯sdk的相关配置
 */

public class TimInitializer {

    private static final String TAG = TimInitializer.class.getSimpleName();

    private TimInitializer() {
    }

    /**
     * Order matters: initSdk sets the log level and calls TIMManager.init before any other
     * TIMManager call in this method.
     */
    public static void init(Context context) {
        initSdk(context);
        ChatRefresher.getInstance();
        MessageObservable.getInstance();
        TIMManager.getInstance().enableGroupInfoStorage(true);

        // If the login flag is false or no InitializeBean was saved, initStorage is skipped and
        // nothing is logged.
        if (CommonPrefs.isLoggedIn()) {
            InitializeBean bean = CommonPrefs.getLastInitialize();
            if (bean != null) {
                TIMUser timUser = new TIMUser();
                // Account type and app id are the same values TimLogin.login uses; the app id is
                // passed as a string here and as an int to initStorage.
                timUser.setAccountType(String.valueOf(6895));
                timUser.setAppIdAt3rd(String.valueOf(1400013284));
                timUser.setIdentifier(CommonPrefs.getUserId());
                TIMManager.getInstance().initStorage(1400013284, timUser, bean.getTim_sig(), new TIMCallBack() {
                    @Override
                    public void onError(final int code, final String desc) {
                        // A storage failure is only logged; init has already returned by then and
                        // no retry is made.
                        Logger.t("ShenZhenRen_IM_").e("initStorage fail code:" + code + " " + desc);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
        }
    }


    /**
     * Builds one TIMGroupSettings with two separate Options objects, one flag mask for group info
     * and one for member info, and registers both in a single initGroupSettings call.
     */
    private static void configGroupSettings() {

        // 群组配置初始化
        TIMGroupSettings tmGroupSettings = new TIMGroupSettings();
        TIMGroupSettings.Options options1 = tmGroupSettings.new Options();
        long systemInfoFlags = 0x5004L; // 设置Group系统消息选项
        options1.setFlags(systemInfoFlags);
        tmGroupSettings.setGroupInfoOptions(options1);

        TIMGroupSettings.Options options = tmGroupSettings.new Options();
        long memberFlags = 0x28L; // 设置Member资料修改权限
        options.setFlags(memberFlags);
        tmGroupSettings.setMemberInfoOptions(options);

        TIMManager.getInstance().initGroupSettings(tmGroupSettings);


    }

    private static void initSdk(Context context) {
        if (AppConstants.isDebug) {
            // values()[DEBUG.ordinal()] resolves to DEBUG itself; outside debug builds the SDK
            // keeps its own default level.
            TIMManager.getInstance().setLogLevel(TIMLogLevel.values()[TIMLogLevel.DEBUG.ordinal()]);
        }
        TIMManager.getInstance().init(context);
        TIMManager.getInstance().disableAutoReport();
        Log.d(TAG, "initIMsdk");
    }
}
