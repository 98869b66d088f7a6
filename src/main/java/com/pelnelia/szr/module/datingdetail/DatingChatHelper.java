/*
 * Starts a one-to-one chat that is tied to one of the current user's own datings. The three public
 * chatWith methods copy the other user's id, avatar, nickname and gender into a ChatUserInfo and
 * pass it to openChat. openChat first requires checkLogin to pass, then posts the user's uid to
 * dating/dates_user. If the reply lists datings, a DatingDialog lets the user pick one and
 * ChatActivity opens with it. If the list is empty, a dialog offers to start an activity, either
 * from the theme list or prefilled with the given theme.
 */
package com.pelnelia.szr.module.datingdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.db.model.ChatUserInfo;
import com.pelnelia.szr.module.composedate.SponsoreActivity;
import com.pelnelia.szr.module.datingdetail.model.DatingTheme;
import com.pelnelia.szr.module.datingdetail.model.ExistDating;
import com.pelnelia.szr.module.datingdetail.model.UserProfile;
import com.pelnelia.szr.module.datinguserinfo.bean.DatingUserInfoUserBean;
import com.pelnelia.szr.module.im.ChatActivity;
import com.pelnelia.szr.module.login.BindPhoneActivity;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.uilibs.dialog.DatingDialog;
import com.pelnelia.szr.uilibs.dialog.DialogConfig;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;
import com.pelnelia.szr.utils.network.wechat.WechatUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class DatingChatHelper {

    /**
     * Returns true only for a logged-in user whose stored profile has a bound phone. A user who is
     * not logged in gets the login prompt. A stored user without a bound phone is sent to
     * BindPhoneActivity with the stored WeChat open id, but only when a WeChat user is stored;
     * otherwise nothing is shown. Every one of these blocked cases returns false.
     */
    public static boolean checkLogin(Context context) {
        if (!CommonPrefs.isLoggedIn()) {
            CommonPrefs.requireLogin(context, "");
        } else {
            final UserBean lastUser = CommonPrefs.getLastUser();
            if (lastUser == null) {
                // no stored user: stay blocked
            } else if (!lastUser.isPhoneBinded()) {
                // JUST FREAKING BIND YOUR PHONE NO MATTER WHAT LOGIN TYPE YOU USE !
                final WechatUser wechatUser = CommonPrefs.getWechatUser();
                if (wechatUser != null) {
                    context.startActivity(BindPhoneActivity.createIntent(context, lastUser.getId(),
                            wechatUser.getOpenId(), 3));
                }
            } else {
                // ALLOW THROUGH
                return true;
            }
        }
        return false;
    }

    /**
     * Passes an empty DatingTheme with fake set to true, so openChat preselects the first returned
     * dating instead of matching a theme.
     */
    public void chatWithUser(final Activity activity, DatingUserInfoUserBean bean) {
        ChatUserInfo chatUserInfo = new ChatUserInfo();
        chatUserInfo.setId((long) bean.getUid());
        chatUserInfo.setAvatar(bean.getAvatar());
        chatUserInfo.setNickname(bean.getNickname());
        chatUserInfo.setGender(bean.getGender());
        openChat(activity, new DatingTheme(), chatUserInfo, true);
    }

    /**
     * Passes the caller's theme with fake set to false, so the picker preselects the dating whose
     * theme id matches, if there is one.
     */
    public void chatWithTweet(final Activity activity, DatingTheme theme, TweetBean bean) {
        ChatUserInfo chatUserInfo = new ChatUserInfo();
        chatUserInfo.setId(Long.valueOf(bean.getUid()));
        chatUserInfo.setAvatar(bean.getAvatar());
        chatUserInfo.setNickname(bean.getNickname());
        chatUserInfo.setGender(bean.getGender());
        openChat(activity, theme, chatUserInfo, false);
    }

    public void chatWithDating(final Activity activity, DatingTheme theme, UserProfile dating) {
        ChatUserInfo chatUserInfo = new ChatUserInfo();
        chatUserInfo.setId(Long.valueOf(dating.getUid()));
        chatUserInfo.setAvatar(dating.getAvatar());
        chatUserInfo.setNickname(dating.getNickname());
        chatUserInfo.setGender(dating.getGender());
        openChat(activity, theme, chatUserInfo, false);
    }

    private void openChat(final Activity activity, final DatingTheme theme,
            final ChatUserInfo info, final boolean fake) {
        // Stops here when checkLogin fails; checkLogin has already shown whatever login or
        // phone-binding screen applies.
        if (!checkLogin(activity)) {
            return;
        }

        final RequestParams params = new RequestParams();
        RequestConfig config = new RequestConfig(activity);
        // The request lists the current user's own datings, not the chat partner's.
        params.addParam("uid", CommonPrefs.getUserId());
        NetworkClient.post2(ApiUrls.apiUrl("dating/dates_user"), params, new NetworkResponseHandler(config) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                ArrayList<ExistDating> datings = new Gson().fromJson(data,
                        new TypeToken<ArrayList<ExistDating>>() {}.getType());
                if (datings.size() > 0) {
                    // a fake theme selects the first dating, otherwise the one matching the theme (or none)
                    int selectedIndex = 0;
                    if (!fake) {
                        // For example, with datings whose theme ids are A, B and C and a theme of
                        // B, selectedIndex becomes 1; with theme D or an empty theme id it stays
                        // -1.
                        selectedIndex = -1;
                        if (!TextUtils.isEmpty(theme.getThemeId())) {
                            for (int i = 0; i < datings.size(); i++) {
                                if (TextUtils.equals(datings.get(i).getThemeId(), theme.getThemeId())) {
                                    selectedIndex = i;
                                    break;
                                }
                            }
                        }
                    }
                    showExistingDatingPicker(activity, datings, selectedIndex, info);
                } else {
                    // Reached when the user has no datings at all; whether the theme has an id
                    // decides where the dialog sends the user.
                    showNoDatingDialog(activity, theme);
                }
            }
        });
    }

    private void showExistingDatingPicker(final Activity activity, final List<ExistDating> datings, int selectedIndex, final ChatUserInfo info) {
        DatingDialog datingDialog = new DatingDialog(activity, datings, new DatingDialog.DatingSelectListener() {
            @Override
            public void onSelect(ExistDating dating) {
                // The partner's numeric id is passed as a string, together with the picked dating
                // and the partner's info.
                ChatActivity.startWithDating(activity, String.valueOf(info.getId()), dating, info);
            }
        });
        // -1 means no theme matched, so the dialog keeps its own default selection.
        if (selectedIndex >= 0) {
            datingDialog.setSelectedIndex(selectedIndex);
        }
        datingDialog.show();
    }

    private void showNoDatingDialog(final Activity activity, final DatingTheme theme) {
        String body;
        MessageDialog.ButtonClickListener listener;
        // With no theme id, confirming opens the theme list so the user can choose a theme. With a
        // theme id, confirming opens SponsoreActivity built from that theme, and the message names
        // the theme's title.
        if (TextUtils.isEmpty(theme.getThemeId())) {
            body = "你还没有发起约吧活动";
            listener = new MessageDialog.ButtonClickListener() {
                @Override
                public void onClick2(MessageDialog dialog) {
                    Intent intent = new Intent(dialog.getContext(), DatingThemeSelectListActivity.class);
                    dialog.getContext().startActivity(intent);
                    dialog.dismiss();
                }
            };
        } else {
            // Locale.US keeps the formatting independent of the device locale; %s is replaced by
            // the theme title.
            body = String.format(Locale.US, "你还没有发起“%s”的活动", theme.getTitle());
            listener = new MessageDialog.ButtonClickListener() {
                @Override
                public void onClick2(MessageDialog dialog) {
                    final Intent intent = SponsoreActivity.createIntentFromTheme(dialog.getContext(), "", theme);
                    dialog.getContext().startActivity(intent);
                    dialog.dismiss();
                }
            };
        }

        // Only the confirm button gets a listener here; the cancel button is given text but no
        // listener.
        final DialogConfig config = new DialogConfig();
        config.content = body;
        config.cancelText = "取消";
        config.confirmText = "发起活动";
        config.confirmListener = listener;
        MessageDialogs.showDialogModel(activity, config);
    }
}
