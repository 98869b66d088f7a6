/*
 * Keeps the signed-in user's state and a set of shared app helpers as static methods. The state
 * covers the login token, current user, header counts, initialize data, the location before
 * registration and small per-tweet caches, all stored through StorageUtils; the larger objects are
 * also held in static fields once loaded. Their setters write storage, replace the cached field
 * under a lock for that value, and post the new non-null value on the default EventBus so
 * listeners can refresh. isLoggedIn and getUserId build on the cached user and token, and they
 * gate push registration, distance text and the per-user favour key. The rest are UI and
 * notification helpers: push notifications with an unread counter, login prompts, link spans,
 * badges and copy dialogs.
 */
package com.pelnelia.szr.module.common;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.app.NotificationCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonSyntaxException;
import com.xiaomi.market.sdk.UpdateResponse;
import com.pelnelia.szr.AppConstants;
import com.pelnelia.szr.MyApplication;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.circle.Circle;
import com.pelnelia.szr.module.circle.CircleRepository;
import com.pelnelia.szr.module.common.bean.HeaderBean;
import com.pelnelia.szr.module.common.bean.LocationBean;
import com.pelnelia.szr.module.common.cache.AppliedDateCache;
import com.pelnelia.szr.module.common.cache.BlackListCache;
import com.pelnelia.szr.module.common.cache.ClickedSummaryCache;
import com.pelnelia.szr.module.common.eventbus.NewMessageEvent;
import com.pelnelia.szr.module.common.ui.VerticalCenteredIconSpan;
import com.pelnelia.szr.module.im.login.TimLogin;
import com.pelnelia.szr.module.login.LoginActivity;
import com.pelnelia.szr.module.mymessage.PushMessageHelper;
import com.pelnelia.szr.module.mymessage.bean.PushMessageBean;
import com.pelnelia.szr.module.splash.InitializeBean;
import com.pelnelia.szr.module.tweetlist.bean.BaseTweetBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.uilibs.component.ColorClickableSpan;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.dialog.DialogConfig;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.ScreenUtil;
import com.pelnelia.szr.utils.StorageUtils;
import com.pelnelia.szr.utils.location.DistanceUtils;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;
import com.pelnelia.szr.utils.network.wechat.WechatUser;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonPrefs {
    private static final String unreadNotifyKey         = "KEY_UNREAD_NOTIFY_NUM";
    /**
     * Notification ids: every "message" push reuses id 0 and every other push reuses id 1, so a
     * new notification of either kind replaces the previous one of that kind.
     */
    private static final int    messageNotifyId         = 0;
    private static final int    systemNotifyId          = 1;
    private static final String pushRegistrationKey     = "KEY_PUSH_REGISTRATION_INFO";
    public static final  String newestUpdateKey         = "KEY_NEWEST_UPDATE_RESPONSE";
    private static final String deleteTweetIdsKey       = "KEY_DELETE_TWEET_IDS";
    /**
     * In-memory copy of the stored deleted-tweet ids, loaded on first use; ids are appended at the
     * end, so index 0 is the oldest.
     */
    private static       ArrayList<Integer> deleteTweetIds;
    private static final int    maxDeleteTweetIds       = 20;
    private static final String favouredTweetIdsKey     = "KEY_FAVOURED_TWEET_IDS";
    /**
     * In-memory copy of the current user's tweet-id to favour-count map; insertion order decides
     * which entries saveFavour drops first.
     */
    private static       LinkedHashMap<String, Integer> favouredTweets;

    private static final String blankKey                = "";
    private static final String fujinSelectKey          = "KEY_FUJIN_SELECT";
    private static final int    fujinSelectOn           = 1;
    private static final int    fujinSelectOff          = 0;
    private static final String phoneKey                = "KEY_PHONE";

    private static final String lastUserKey             = "KEY_LAST_USER_BEAN";
    private static final String wechatInfoKey           = "KEY_WECHAT_INFO";
    private static final String followedCircleKey       = "KEY_FOLLOWED_CIRCLE";
    private static       UserBean   lastUser;
    private static final String blankString             = "";
    private static       HeaderBean lastHeader;
    private static final String lastInitializeKey       = "KEY_LAST_INITIALIZE_BEAN";
    private static InitializeBean   lastInitialize;
    private static final String positionBeforeRegisterKey = "KEY_POSITION_BEAN_BEFORE_REGISTER";
    private static LocationBean     positionBeforeRegister;
    /**
     * One lock per cached value, so reading the user never waits on a header or position update.
     */
    private static final Object userLock       = new Object();
    private static final Object wechatLock     = new Object();
    private static final Object deleteLock     = new Object();
    private static final Object headerLock     = new Object();
    private static final Object initializeLock = new Object();
    private static final Object positionLock   = new Object();

    /**
     * Loads the list once, then trims it from the front. For example, 23 stored ids lose indexes
     * 0, 0, 0 and keep the newest 20. Because addDeleteTweetId appends after this trim, the saved
     * list can hold 21 ids until the next load trims it again.
     */
    private static synchronized void loadDeleteTweetIds() {
        if (deleteTweetIds == null) {
            deleteTweetIds = StorageUtils.getDbObject(deleteTweetIdsKey, ArrayList.class);
            if (deleteTweetIds == null) {
                deleteTweetIds = new ArrayList<>();
            }
        }
        if (deleteTweetIds.size() > maxDeleteTweetIds) {
            while (deleteTweetIds.size() > maxDeleteTweetIds) {
                deleteTweetIds.remove(0);
            }
        }
    }

    /**
     * Adds the id and persists the whole list; duplicates are not filtered.
     */
    public static void addDeleteTweetId(Integer tweetId) {
        loadDeleteTweetIds();
        deleteTweetIds.add(tweetId);
        StorageUtils.putObject(deleteTweetIdsKey, deleteTweetIds);
    }

    public static boolean isDeleteTweetId(Integer tweetId) {
        loadDeleteTweetIds();
        return deleteTweetIds.contains(tweetId);
    }

    /**
     * Reads the map only while the static field is null, so the storage key uses the user id that
     * is current at that first load.
     */
    private static synchronized void loadFavouredTweets() {
        if (favouredTweets == null) {
            // 每个用户有自己的点赞数据
            favouredTweets = StorageUtils.getObject(favouredTweetIdsKey + "_USER_ID_" + getUserId(), LinkedHashMap.class);
            if (favouredTweets == null) {
                // LinkedHashMap按插入顺序存放key
                favouredTweets = new LinkedHashMap<>(250, 1f);
            }
        }
    }

    public static synchronized void saveFavour(String tweetId, int favours) {
        loadFavouredTweets();
        TweetBean bean = new TweetBean();
        bean.setId(tweetId);
        bean.setFavours(favours);
        // Once the map exceeds 200 entries, the 50 oldest insertions are dropped before the new
        // one is added, e.g. 201 entries become 151, then 152 after the put. Re-putting an
        // existing key keeps its old position, because the map is in insertion order.
        if (favouredTweets.size() > 200) {
            Iterator<Map.Entry<String, Integer>> iterator = favouredTweets.entrySet().iterator();
            int endIndex      = 50;
            int removedNumber = 0;
            while (iterator.hasNext() && removedNumber < endIndex) {
                iterator.next();
                removedNumber++;
                iterator.remove();
            }
        }
        favouredTweets.put(bean.getId(), bean.getFavours());
        StorageUtils.putObject(favouredTweetIdsKey + "_USER_ID_" + getUserId(), favouredTweets);
    }

    /**
     * Returns null for a tweet that was never saved, so callers can tell "unknown" from a count of
     * 0.
     */
    public static synchronized Integer getFavour(String tweetId) {
        loadFavouredTweets();
        return favouredTweets.get(tweetId);
    }

    public static String getBlankString() {
        return StorageUtils.getPrefString(blankKey, blankString);
    }

    /**
     * The session token sent with requests; the same value as getBlankString().
     */
    public static String getToken() {
        return getBlankString();
    }

    /**
     * isLoggedIn requires this value to be non-empty, so clearUserData writes "" here to log the
     * user out.
     */
    public static void setBlankString(String value) {
        StorageUtils.putPrefString(blankKey, value);
    }

    /**
     * Only 0 and 1 are stored; any other value is ignored and the previous choice stays.
     */
    public static void setFujinSelect(int select) {
        if (select == fujinSelectOn || select == fujinSelectOff) {
            StorageUtils.putPrefInt(fujinSelectKey, select);
        }
    }

    public static int getFujinSelect() {
        return StorageUtils.getPrefInt(fujinSelectKey, fujinSelectOff);
    }

    public static String getPhone() {
        return StorageUtils.getPrefString(phoneKey, null);
    }

    public static void setPhone(String value) {
        StorageUtils.putPrefString(phoneKey, value);
    }

    /**
     * Cached after the first non-null read; while storage holds nothing, each call reads storage
     * again.
     */
    public static UserBean getLastUser() {
        synchronized (userLock) {
            if (lastUser == null) {
                lastUser = StorageUtils.getJson(lastUserKey, UserBean.class);
            }
            return lastUser;
        }
    }

    /**
     * Persists null too, and then posts nothing, so listeners only ever receive a user object.
     */
    public static void setLastUser(UserBean value) {
        synchronized (userLock) {
            lastUser = value;
            StorageUtils.putJson(lastUserKey, lastUser);
            if (value != null) {
                de.greenrobot.event.EventBus.getDefault().post(value);
            }
        }
    }

    public static void setWechatUser(WechatUser wechatUser) {
        synchronized (wechatLock) {
            StorageUtils.putObject(wechatInfoKey, wechatUser);
        }
    }

    /**
     * Not cached: each call reads storage under the lock.
     */
    public static WechatUser getWechatUser() {
        synchronized (wechatLock) {
            return StorageUtils.getDbObject(wechatInfoKey, WechatUser.class);
        }
    }

    public static HeaderBean getLastHeader() {
        synchronized (headerLock) {
            if (lastHeader == null) {
                lastHeader = StorageUtils.getDbObject("KEY_LAST_HEADER_BEAN", HeaderBean.class);
            }
            return lastHeader;
        }
    }

    /**
     * The comparison runs against the cached header before it is replaced; that is why the
     * assignment comes after it. A NewMessageEvent is posted only when both the old and the new
     * header exist and their notification counts differ, so the first header after start or logout
     * raises none.
     */
    public static void setLastHeader(HeaderBean value) {
        synchronized (headerLock) {
            StorageUtils.putObject("KEY_LAST_HEADER_BEAN", value);
            if (lastHeader != null && value != null && lastHeader.getNotifications() != value.getNotifications()) {
                de.greenrobot.event.EventBus.getDefault().post(new NewMessageEvent());
            }
            CommonPrefs.lastHeader = value;
            if (value != null) {
                de.greenrobot.event.EventBus.getDefault().post(value);
            }
        }
    }

    public static InitializeBean getLastInitialize() {
        synchronized (initializeLock) {
            if (lastInitialize == null) {
                lastInitialize = StorageUtils.getDbObject(lastInitializeKey, InitializeBean.class);
            }
            return lastInitialize;
        }
    }

    /**
     * Storage is written before the cache is updated and the event posted, so a listener that
     * reads storage sees the new value.
     */
    public static void setLastInitialize(InitializeBean value) {
        synchronized (initializeLock) {
            StorageUtils.putObject(lastInitializeKey, value);
            lastInitialize = value;
            if (lastInitialize != null) {
                de.greenrobot.event.EventBus.getDefault().post(lastInitialize);
            }
        }
    }

    public static LocationBean getPositionBeforeRegister() {
        synchronized (positionLock) {
            if (positionBeforeRegister == null) {
                positionBeforeRegister = StorageUtils.getDbObject(positionBeforeRegisterKey, LocationBean.class);
            }
            return positionBeforeRegister;
        }
    }

    public static void setPositionBeforeRegister(LocationBean value) {
        synchronized (positionLock) {
            StorageUtils.putObject(positionBeforeRegisterKey, value);
            positionBeforeRegister = value;
            if (positionBeforeRegister != null) {
                de.greenrobot.event.EventBus.getDefault().post(positionBeforeRegister);
            }
        }
    }

    /**
     * A "message" push shows the unread count plus one and then stores that number, e.g. stored 2
     * gives a notification numbered 3 and a stored count of 3. Other actions neither count nor
     * change the counter. With request code 0 and FLAG_UPDATE_CURRENT, every push reuses one
     * PendingIntent and replaces its extras with the newest ones.
     */
    public static void showPushNotification(Context context, String extra, PushMessageBean messageBean) {
        Intent intent = PushMessageHelper.createNotifyClickedIntent(context, extra);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MyApplication.getInstance(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.getInstance());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(messageBean.getTitle());
        builder.setContentText(messageBean.getMessage());
        builder.setTicker(messageBean.getMessage());
        if (TextUtils.equals(messageBean.getAction(), "message")) {
            builder.setNumber(getUnreadNotifyNum() + 1);
        }
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        // An empty pattern array is passed as the vibration setting.
        builder.setVibrate(new long[] {});
        NotificationManager manager = (NotificationManager) MyApplication.getInstance().getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (TextUtils.equals(messageBean.getAction(), "message")) {
            manager.notify(messageNotifyId, builder.build());
            setUnreadNotifyNum(getUnreadNotifyNum() + 1);
        } else {
            manager.notify(systemNotifyId, builder.build());
        }
    }

    /**
     * Cancels only the message notification and resets its counter; a shown system notification
     * stays.
     */
    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) MyApplication.getInstance().getSystemService(
                Context.NOTIFICATION_SERVICE);
        manager.cancel(messageNotifyId);
        com.xiaomi.mipush.sdk.d.i(context);
        setUnreadNotifyNum(0);
    }

    public static void setUnreadNotifyNum(int num) {
        StorageUtils.putPrefInt(unreadNotifyKey, num);
    }

    public static int getUnreadNotifyNum() {
        return StorageUtils.getPrefInt(unreadNotifyKey, 0);
    }

    /**
     * The local counter and the header's server count are combined by taking the larger, e.g.
     * header 5 and local 3 give 5.
     */
    public static int getTotalUnreadCount() {
        HeaderBean headerBean = getLastHeader();
        int        notifyNum  = getUnreadNotifyNum();
        int        headerNum  = headerBean != null ? headerBean.getNotifications() : 0;
        return Math.max(headerNum, notifyNum);
    }

    private static boolean pushRegistering = false;

    /**
     * Registration runs only when the user is logged in, no request is in flight and both push ids
     * are known. A request is sent only when the "uid jpushId miId" string differs from the one
     * last saved, so repeated calls with unchanged ids make no network traffic.
     */
    public static void registerPush(Context context) {
        final String registrationID   = JPushInterface.getRegistrationID(context);
        final String mi_registationID = com.xiaomi.mipush.sdk.d.j(context);

        boolean     rn                = isLoggedIn() && !pushRegistering && !TextUtils.isEmpty(registrationID) &&
                !TextUtils.isEmpty(mi_registationID);
        if (rn) {
            String registrationInfo = getUserId() + " " + registrationID + " " + mi_registationID;
            if (!TextUtils.equals(registrationInfo, StorageUtils.getPrefString(pushRegistrationKey, ""))) {
                RequestParams params = new RequestParams();
                params.addParam("uid", getUserId());
                params.addParam("app_version", "" + AppUtils.getVersionCode(context));
                params.addParam("device_token", registrationID);
                params.addParam("device_token_mi", mi_registationID);
                params.addParam("", MiuiUtils.isMiui() ? "1" : "0");
                params.addParam("device_name", "android");
                params.addParam("device_model", android.os.Build.MODEL);
                params.addParam("device_version", android.os.Build.VERSION.RELEASE);
                RequestConfig config = new RequestConfig(null);
                NetworkClient.post2(ApiUrls.apiUrl("push/register"), params, new NetworkResponseHandler(config) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // The flag is set when the request starts and cleared on cancel or finish;
                        // while it is set, later calls skip registration.
                        pushRegistering = true;
                    }

                    @Override
                    public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                        JSONObject resultObject = new JSONObject(data);
                        // The combined string is saved only when AppUtils.isStringOne accepts the
                        // "result" field; after any other outcome the next call sends the request
                        // again.
                        if (AppUtils.isStringOne(resultObject.getString("result"))) {
                            StorageUtils.putPrefString(pushRegistrationKey, getUserId() + " " + registrationID + " " + mi_registationID);
                        }
                    }

                    @Override
                    protected void onCancelRequest() {
                        super.onCancelRequest();
                        pushRegistering = false;
                    }

                    @Override
                    protected void onFinish2() {
                        super.onFinish2();
                        pushRegistering = false;
                    }
                });
            }
        }
        checkPushStatus();
    }

    public static void checkPushStatus() {
        // 目前各条件下均不做处理
        if (TextUtils.isEmpty(com.xiaomi.mipush.sdk.d.j(MyApplication.getInstance())) || !TimLogin.isLoggedIn()
                || !isLoggedIn() || MiuiUtils.isMiui()) {
        }
    }

    /**
     * Directories are created before the init request and push registration that follow. The two
     * ScreenUtil calls discard their return values.
     */
    public static void initAppState(@NonNull Activity activity) {
        ScreenUtil.getScreenWidth(activity);
        ScreenUtil.getScreenHeight(activity);
        // 创建文件夹
        createDirectories();
        UserActions.requestInitNow();
        // 推送注册
        registerPush(activity);
    }

    /**
     * run_time defaults to 0 here but to -1 in getRunTime, so a never-written value counts as a
     * first run and reads back as -1.
     */
    public static boolean isFirstRun() {
        return StorageUtils.getPrefInt("run_time", 0) <= 0;
    }

    public static int getRunTime() {
        return StorageUtils.getPrefInt("run_time", -1);
    }

    public static void setRunTime(int runTime) {
        StorageUtils.putPrefInt("run_time", runTime);
    }

    /**
     * Logged in means a cached user with a non-empty id and a non-empty stored token; clearing
     * either one logs the user out.
     */
    public static boolean isLoggedIn() {
        return getLastUser() != null && !TextUtils.isEmpty(getBlankString()) && !TextUtils.isEmpty(getLastUser()
                                                                                                          .getId());
    }

    /**
     * Returns "0" instead of null when logged out, so string keys and request params built from it
     * always get a value.
     */
    public static String getUserId() {
        return isLoggedIn() ? getLastUser().getId() : "0";
    }

    /**
     * Logs the user out through UserActions before it shows the message as a long toast.
     */
    public static void showMessage(Activity activity, String message) {
        UserActions.logout(activity, null);
        MessageDialogs.showLongToast(message);
    }

    public static void requireLogin(Context context, String message) {
        com.orhanobut.logger.Logger.t("abcd", 10).e("abcd");
        startLogin(context, message, null);
    }

    public static void startLogin(Context context, String message, DebouncedClickListener clickListener) {
        // 直接启动登录界面
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Both buttons dismiss the dialog and finish the calling activity; confirm starts
     * LoginActivity first. An empty message is replaced by a default prompt.
     */
    public static void showLoginDialog(Activity activity, String message) {
        if (activity != null) {
            String tips = TextUtils.isEmpty(message) ? "该功能需要登录后使用" : message;
            DialogConfig config = new DialogConfig();
            config.content = tips;
            config.confirmListener = new MessageDialog.ButtonClickListener() {
                @Override
                public void onClick2(MessageDialog dialog) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    dialog.dismiss();
                    activity.finish();
                }
            };
            config.cancelListener = new MessageDialog.ButtonClickListener() {
                @Override
                public void onClick2(MessageDialog dialog) {
                    dialog.dismiss();
                    activity.finish();
                }
            };
            MessageDialogs.showDialogModel(activity, config);
        }
    }

    /**
     * The last user's address and coordinates are saved as the pre-registration position before
     * setLastUser(null) drops the cached user, otherwise they would be lost. Clearing the saved
     * push string makes the next registerPush send a fresh request instead of matching the old
     * one.
     */
    public static void clearUserData(Context context) {
        AppliedDateCache.clear();
        ClickedSummaryCache.clear();
        BlackListCache.clear();
        if (getLastUser() != null) {
            LocationBean locationBean = new LocationBean();
            locationBean.setAddress(getLastUser().getAddress());
            locationBean.setLatitude("" + getLastUser().getLatitude());
            locationBean.setLongitude("" + getLastUser().getLongitude());
            setPositionBeforeRegister(locationBean);
        }
        setLastHeader(null);
        setLastUser(null);
        setWechatUser(null);
        CircleRepository.getInstance().saveFollowedCircles(new ArrayList<Circle>());
        CircleRepository.getInstance().fetchCircleListsIfStale(0L);
        setBlankString("");
        setPhone("");
        StorageUtils.putPrefString(pushRegistrationKey, "");
    }

    public static void setUnderline(TextView textView) {
        // setFlags replaces all paint flags with underline alone, so anti-aliasing has to be
        // switched on again on the next line.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  //下划线
        textView.getPaint().setAntiAlias(true);//抗锯齿
    }

    /**
     * Shared listener that returns true, which tells Android the long press was handled.
     */
    private static View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    };

    /**
     * 添加链接文字
     *
     * @param type 0为普通颜色，1为链接颜色并带图标
     */
    public static void appendLink(final TextView textView, String subString, final View.OnClickListener listener, final int type) {
        // An empty string leaves the TextView untouched; the long-click listener is not set
        // either.
        if (TextUtils.isEmpty(subString)) {
            return;
        }
        textView.setOnLongClickListener(longClickListener);
        if (type == 1) {
            // The icon is drawn over the third of these spaces. For example, "abc" becomes "
            // abc", the icon covers index 2 to 3 and the click span covers 0 to 6.
            subString = "   " + subString;// 前置空格用于放置链接图标
        }
        SpannableString spanableInfo = new SpannableString(subString);
        ColorClickableSpan span = new ColorClickableSpan() {
            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                // Type 0 uses black30 and type 1 the link color; any other type keeps the color
                // set by the parent span.
                if (type == 0) {
                    paint.setColor(AppUtils.getColorById(R.color.black30));
                } else if (type == 1) {
                    paint.setColor(AppUtils.getColorById(R.color.click_span_color));
                }
            }
        };
        // 添加Icon
        if (type == 1) {
            VerticalCenteredIconSpan iconSpan = new VerticalCenteredIconSpan(textView.getContext(),
                                                                             R.mipmap.link_icon, (int) textView.getTextSize(), 1, textView);
            spanableInfo.setSpan(iconSpan, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (listener != null) {
            span.setClickListener(listener);
        }
        spanableInfo.setSpan(span, 0, spanableInfo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.append(spanableInfo);
        // A trailing space separates this link from any text appended later.
        textView.append(" ");
    }

    /**
     * Reads width and height from the first "digits_digits.jpg" part of the url, e.g.
     * "a_640_480.jpg" gives {640, 480}. With no match the result is {1, 0}. An empty group makes
     * Integer.valueOf throw; the exception is logged and the values already parsed stay, so
     * "_.jpg" also gives {1, 0}.
     */
    public static int[] parseImageSize(String url) {
        Pattern pattern1 = Pattern.compile("(\\d*?)_(\\d*?)\\.jpg");
        Matcher matcher1 = pattern1.matcher(url);
        int     width    = 1;
        int     height   = 0;
        try {
            if (matcher1.find()) {
                String widthString  = matcher1.group(1);
                String heightString = matcher1.group(2);
                width = Integer.valueOf(widthString);
                height = Integer.valueOf(heightString);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return new int[] {width, height};

    }

    /**
     * A saved update is returned only when its versionCode is newer than the installed one, so a
     * record left over after upgrading reads as null.
     */
    public static UpdateResponse getNewestUpdate(Context context) {
        UpdateResponse updateResponse = StorageUtils.getDbObject(newestUpdateKey, UpdateResponse.class);
        // 检查一下
        if (updateResponse != null && AppUtils.getVersionCode(context) < updateResponse.versionCode) {
            return updateResponse;
        } else {
            return null;
        }
    }

    /**
     * A badgeMsgType accepted by AppUtils.isStringOne hides the badge. Otherwise badgeMsg is
     * parsed as an int, with 0 when it is not a number, and the badge shows only for the two
     * verified types. A null badge is ignored.
     */
    public static void setBadgeVisibility(ImageView badge, String badgeMsg, String badgeMsgType) {
        if (AppUtils.isStringOne(badgeMsgType)) {
            if (badge != null) {
                badge.setVisibility(View.INVISIBLE);
            }
        } else {
            int type = AppUtils.parseIntOrDefault(badgeMsg, 0);
            if (type == BaseTweetBean.VERIFIED_CHANNEL || type == BaseTweetBean.VERIFIED_AUTH) {
                if (badge != null) {
                    badge.setVisibility(View.VISIBLE);
                }
            } else {
                if (badge != null) {
                    badge.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public static String formatDistanceBetween(String lat1, String lng1, String lat2, String lng2) {
        double dlat1 = AppUtils.parseDoubleOrDefault(lat1, 0.0);
        double dlng1 = AppUtils.parseDoubleOrDefault(lng1, 0.0);
        double dlat2 = AppUtils.parseDoubleOrDefault(lat2, 0.0);
        double dlng2 = AppUtils.parseDoubleOrDefault(lng2, 0.0);
        // Either point at (0,0), which includes text that fails to parse, gives "" instead of a
        // distance. The distance is truncated to whole units before formatting.
        if (dlat1 == 0 && dlng1 == 0 || dlat2 == 0 && dlng2 == 0) {
            return "";
        } else {
            int distance = (int) DistanceUtils.getDistance(dlat1, dlng1, dlat2, dlng2);
            return DistanceUtils.formatDistance(distance);
        }
    }

    public static String formatDistanceFrom(String lat2, String lng2) {
        if (!isLoggedIn()) {
            return "";
        }
        // The user's coordinates go through string concatenation so the same parser handles them;
        // unlike formatDistanceBetween, a (0,0) point is not filtered out here.
        double dlat1    = AppUtils.parseDoubleOrDefault("" + getLastUser().getLatitude(), 0.0);
        double dlng1    = AppUtils.parseDoubleOrDefault("" + getLastUser().getLongitude(), 0.0);
        double dlat2    = AppUtils.parseDoubleOrDefault(lat2, 0.0);
        double dlng2    = AppUtils.parseDoubleOrDefault(lng2, 0.0);
        int    distance = (int) DistanceUtils.getDistance(dlat1, dlng1, dlat2, dlng2);
        return DistanceUtils.formatDistance(distance);
    }

    public static String formatDistance(double lat2, double lng2) {
        if (!isLoggedIn()) {
            return "";
        }
        double dlat1    = AppUtils.parseDoubleOrDefault("" + getLastUser().getLatitude(), 0.0);
        double dlng1    = AppUtils.parseDoubleOrDefault("" + getLastUser().getLongitude(), 0.0);
        int    distance = (int) DistanceUtils.getDistance(dlat1, dlng1, lat2, lng2);
        return DistanceUtils.formatDistance(distance);
    }

    /**
     * 初始化目录
     */
    public static synchronized void createDirectories() {
        File cacheDir = new File(AppConstants.FILE_CACHE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File imageCacheDir = new File(AppConstants.IMAGE_CACHE_DIR);
        if (!imageCacheDir.exists()) {
            imageCacheDir.mkdirs();
        }
        File imageDir = new File(AppConstants.IMAGE_DIR);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }

        File videoDir = new File(AppConstants.VIDEO_DIR);
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
    }

    public static float getBalanceYuan() {
        HeaderBean header = CommonPrefs.getLastHeader();
        // The header balance is treated as cents and divided by 100, e.g. "1250" gives 12.5; a
        // missing header or unparsable text gives 0.
        float balanceCent = header == null ? 0f : AppUtils.parseFloatOrDefault(header.getBalance(), 0f);
        return balanceCent / 100f;
    }

    public static void logDebug(String value) {
        if (AppConstants.isDebug) {
            com.orhanobut.logger.Logger.t("abcd").e(value);
        }
    }

    /**
     * The isRegistered check lets the register and unregister pair be called more than once
     * without effect.
     */
    public static void registerEventBus(Object object) {
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(object)) {
            de.greenrobot.event.EventBus.getDefault().register(object);
        }
    }

    public static void unregisterEventBus(Object object) {
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(object)) {
            de.greenrobot.event.EventBus.getDefault().unregister(object);
        }
    }

    /**
     * The dialog lists copyString as its one item, but tapping it copies the TextView's current
     * text, trimmed.
     */
    public static void showCopyDialog(final Context context, final TextView textView, final String copyString) {
        String[] items = new String[] {copyString};
        new android.support.v7.app.AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(textView.getText().toString().trim());
            }
        }).show();
    }

    /**
     * Zero or less hides the badge. 1 to 9 use the point1 background with the number, 10 to 99 use
     * point2 with the number, and above 99 point2 is shown with no text.
     */
    public static void setBadgeCount(TextView textView, long count) {
        if (count <= 0) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            String countString = String.valueOf(count);
            if (count < 10) {
                textView.setBackgroundDrawable(textView.getContext().getResources().getDrawable(R.drawable.point1));
            } else {
                textView.setBackgroundDrawable(textView.getContext().getResources().getDrawable(R.drawable.point2));
                if (count > 99) {
                    countString = "";
                }
            }
            textView.setText(countString);
        }
    }

    /**
     * When logged out, getUserId returns "0", so only a userID of "0" matches then.
     */
    public static boolean isCurrentUser(String userID) {
        return !TextUtils.isEmpty(getUserId()) && TextUtils.equals(userID, getUserId());
    }

    /**
     * A six-character value without a dot is read as a hex color, e.g. "ff8800" becomes a
     * ColorDrawable; an invalid one such as "zzzzzz" makes parseColor throw, which is logged and
     * leaves the image as it was. Any other value is loaded as an image. imgSource must be
     * non-null.
     */
    public static void setImageOrColor(ImageView imageView, String imgSource) {
        if (!imgSource.contains(".") && imgSource.length() == 6) {
            try {
                ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#" + imgSource));
                imageView.setImageDrawable(colorDrawable);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        } else {
            ImageHelper.display(imgSource, imageView);
        }
    }
}
