/*
 * Logs the current user into the IM SDK and reacts to the result. login builds a TIMUser with the
 * same account type and app id as TimInitializer and passes the one static loginCallback. On
 * success it creates the MessageNotifier and MessageObservable singletons, switches offline push
 * off, checks push status and posts a TimLoginEvent. On failure it shows a forced-logout message
 * or defers re-initialisation through UserActions. isLoggedIn and logout forward straight to
 * TIMManager.
 */
package com.pelnelia.szr.module.im.login;

import android.os.Build;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMUser;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.UserActions;
import com.pelnelia.szr.module.common.eventbus.TimLoginEvent;
import com.pelnelia.szr.module.im.business.event.MessageObservable;
import com.pelnelia.szr.module.im.chat.MessageNotifier;
import com.pelnelia.szr.utils.AppState;
import com.pelnelia.szr.utils.ResourceUtils;

import de.greenrobot.event.EventBus;

public class TimLogin {

    private static final String TAG = "TIMLoginBusiness";

    /**
     * A single static callback shared by every login call, so every attempt gets the same success
     * and error handling.
     */
    private static TIMCallBack loginCallback = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {

            Logger.t("ShenZhenRen_IM_").e("Tim 登录失败");
            switch (code) {
                // Code 6208 only shows the kicked_force_log_out message on the top activity and
                // does not call postponeInit.
                case 6208:
                    CommonPrefs.showMessage(AppState.getInstance().getTopActivity(), ResourceUtils.getStringById(R.string.kicked_force_log_out));
                    break;
                default:
                    // Any other error code defers re-initialisation through
                    // UserActions.postponeInit.
                    UserActions.postponeInit();
                    break;
            }
        }

        @Override
        public void onSuccess() {
            onLoginSuccess();
            MessageNotifier.getInstance();
            MessageObservable.getInstance();
            String manufacturer = Build.MANUFACTURER;
            TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
            // Offline push is submitted as disabled before checkPushStatus runs, and TimLoginEvent
            // is posted last.
            settings.setEnabled(false);
            TIMManager.getInstance().configOfflinePushSettings(settings);
            CommonPrefs.checkPushStatus();
            EventBus.getDefault().post(new TimLoginEvent());


        }


    };

    private TimLogin() {

    }


    /**
     * 发起登陆
     */
    public static void login(String id, String userSig) {
        // A null id or signature returns silently: no callback fires, so neither the event nor
        // error handling happens. Empty strings are not rejected here.
        if (id == null || userSig == null) {
            return;
        }

        TIMUser timUser = new TIMUser();
        timUser.setAccountType(String.valueOf(6895));
        timUser.setAppIdAt3rd(String.valueOf(1400013284));
        timUser.setIdentifier(id);
        TIMManager.getInstance().login(1400013284, timUser, userSig, loginCallback);

    }

    private static void onLoginSuccess() {
    }

    public static boolean isLoggedIn() {
        // True only when getLoginUser returns a non-null, non-empty identifier.
        return !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser());
    }

    public static void logout(TIMCallBack callBack) {
        TIMManager.getInstance().logout(callBack);
    }


}
