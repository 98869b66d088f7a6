/*
 * Guards user actions behind login: opening a dating user's profile and favouring a tweet wrapper
 * or an id bean. favour checks login through askLoginIfLoggedOut and rejects an already favoured
 * item with a toast. Otherwise it marks the item through FavourHelper and passes it to the
 * callback, with ImageHelper.imageEnabled switched off for the duration of that call.
 */
package com.pelnelia.szr.utils;

import android.content.Context;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.datinguserinfo.DatingUserInfoActivity;
import com.pelnelia.szr.module.tweetlist.bean.BaseIdBean;
import com.pelnelia.szr.module.tweetlist.bean.BaseTweetBean;
import com.pelnelia.szr.module.tweetlist.bean.FavourHelper;
import com.pelnelia.szr.module.tweetlist.bean.TweetBeanWrapper;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.module.userinfo.UserInfoActivity;

public class UserActionHelper {

    public static void openDatingUser(Context context, String uid, String name, String avatar) {
        // Nothing opens while a UserInfoActivity is on top. The exact class is compared, so
        // subclasses do not match.
        if(ActivityStack.getInstance().getTopActivity().getClass() == UserInfoActivity.class){
            return;
        }
        if (CommonPrefs.isLoggedIn()) {
            // The bean is prefilled with the id, avatar and name passed in.
            UserBean bean = new UserBean();
            bean.setId(uid);
            bean.setAvatar(avatar);
            bean.setNickname(name);
            DatingUserInfoActivity.startSafely(context, uid, bean);
        } else {
            CommonPrefs.requireLogin(context, "");
        }
    }

    public static void favour(Context context, Object bean, Callback2 callback2, boolean value) {
        // askLoginIfLoggedOut returns true when the user is not logged in, so this returns after asking
        // for login.
        if (askLoginIfLoggedOut(context)) {
            return;
        }
        // Every other object is cast to BaseIdBean, so a different type throws ClassCastException.
        if(bean instanceof TweetBeanWrapper){
            favourWrapper(callback2, (TweetBeanWrapper) bean, value);
        } else {
            favourBean(callback2, (BaseIdBean) bean, value);
        }
    }

    /**
     * Asks for login when needed; returns true if the user is not logged in.
     */
    public static boolean askLoginIfLoggedOut(Context context) {
        if (!CommonPrefs.isLoggedIn()) {
            CommonPrefs.requireLogin(context, "");
            return true;
        }
        return false;
    }

    private static void favourWrapper(Callback2<TweetBeanWrapper> callback2, TweetBeanWrapper bean, boolean value) {
        BaseTweetBean b = bean.getInnerBean();
        // The favoured check and the update use the inner bean, while the callback receives the
        // wrapper.
        if (FavourHelper.isFavoured(b)) {
            MessageDialogs.showShortToast(AppUtils.getStringById(R.string.favoured_already));
            return;
        }
        FavourHelper.favour(b, value);

        // imageEnabled is false only while the callback runs, and it is set back to true right
        // after the callback returns.
        ImageHelper.imageEnabled = false;
        callback2.accept(bean);
        ImageHelper.imageEnabled = true;
    }
    private static <T> void favourBean(Callback2<T> callback2, BaseIdBean bean, boolean value) {
        if (FavourHelper.isFavoured(bean)) {
            MessageDialogs.showShortToast(AppUtils.getStringById(R.string.favoured_already));
            return;
        }
        FavourHelper.favour(bean, value);

        ImageHelper.imageEnabled = false;
        // The unchecked cast is not verified at runtime, so a type mismatch surfaces only where
        // the callback uses the bean.
        callback2.accept((T) bean);
        ImageHelper.imageEnabled = true;
    }

    public interface Callback2<T> {
        void accept(T bean);
    }
}
