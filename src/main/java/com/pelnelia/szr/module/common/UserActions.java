/*
 * Groups fire-and-forget user operations that post to the API through NetworkClient.post2:
 * refreshing headers, liking a tweet, logging out, deleting tweets and the app initialize call.
 * Results come back through EventBus events and CommonPrefs rather than return values.
 * Initialization is driven by a static Handler: requestInitNow and postponeInit queue MSG_INIT,
 * and initialize then sends app/initialize. On an error it reschedules itself in 10 seconds,
 * unless the server answers with errno 1 or 3. A successful initialize stores the InitializeBean,
 * logs into IM with the returned tim_sig and merges the returned user into the stored one.
 */
package com.pelnelia.szr.module.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.TIMCallBack;
import com.pelnelia.szr.module.circle.CircleRepository;
import com.pelnelia.szr.module.common.eventbus.FavourEvent;
import com.pelnelia.szr.module.common.eventbus.LogoutEvent;
import com.pelnelia.szr.module.common.eventbus.TweetDeleteEvent;
import com.pelnelia.szr.module.im.login.TimLogin;
import com.pelnelia.szr.module.splash.InitializeBean;
import com.pelnelia.szr.module.splash.SplashImage;
import com.pelnelia.szr.module.tweetlist.bean.BaseTweetBean;
import com.pelnelia.szr.module.tweetlist.bean.ListBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBeanWrapper;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.utils.ActivityStack;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActions {

    /**
     * Sends only when logged in, and the response body is ignored.
     */
    public static void updateHeader() {
        RequestParams params = new RequestParams();
        if (CommonPrefs.isLoggedIn()) {
            params.addParam("uid", CommonPrefs.getUserId());
            RequestConfig config = new RequestConfig(null);
            config.resetDefaults();
            NetworkClient.post2(ApiUrls.apiUrl("app/updateHeader"), params, new NetworkResponseHandler(config) {
                @Override
                public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                }
            });
        }
    }

    /**
     * 点赞
     */
    public static void favourTweet(final String tweetId, final int actualFavours, boolean needPostEvent) {
        // The stored favour record is the only guard, and it is saved before the request is sent.
        // Once a tweet has a stored count, later calls for it do nothing.
        Integer localFavours = CommonPrefs.getFavour(tweetId);
        if (localFavours == null) { // 之前没有存储过点赞信息，则可以提交点赞，否则不处理
            // Stores the count as passed in, while the event carries that count plus one. For
            // example, actualFavours 5 saves 5 and posts a FavourEvent with 6.
            CommonPrefs.saveFavour(tweetId, actualFavours);
            if (needPostEvent) {
                // Posted from a new thread, so subscribers that receive events on the posting
                // thread run off the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FavourEvent favourEvent = new FavourEvent(tweetId, actualFavours + 1);
                        EventBus.getDefault().post(favourEvent);
                    }
                }).start();
            }
            // 提交点赞
            RequestParams params = new RequestParams();
            params.addParam("uid", CommonPrefs.getUserId());
            params.addParam("tweet_id", tweetId);
            RequestConfig config = new RequestConfig(null);
            config.resetDefaults();
            // The request is sent whether or not an event was posted, and its response is ignored.
            NetworkClient.post2(ApiUrls.apiUrl("tweet/favour"), params, new NetworkResponseHandler(config) {
                @Override
                public void handleData(String data, String content) throws JSONException, JsonSyntaxException {

                }
            });
        }
    }

    // 退出时清空用户数据
    public static void logout(final Activity activity, final LogoutCallback logoutCallback) {
        // Does nothing when not logged in; in that case logoutCallback is never called.
        if (CommonPrefs.isLoggedIn()) {
            RequestParams params = new RequestParams();
            params.addParam("uid", CommonPrefs.getUserId());

            RequestConfig config = new RequestConfig(activity);
            config.setSaveHeader(false);
            NetworkClient.post2(ApiUrls.apiUrl("account/logout"), params, new NetworkResponseHandler(config) {

                @Override
                public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                    // Local user data is cleared only after the server confirms, so on a failed
                    // request the user stays logged in locally. Clearing comes before LogoutEvent
                    // and the callback, so listeners already see the logged-out state. The IM
                    // logout result is ignored.
                    CommonPrefs.clearUserData(activity);
                    EventBus.getDefault().post(new LogoutEvent());
                    if (logoutCallback != null) {
                        logoutCallback.onLogout();
                    }
                    TimLogin.logout(new TIMCallBack() {
                        @Override
                        public void onError(int code, final String desc) {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                }
            });
        }
    }

    /**
     * deleteTweet, deleteListTweet and deleteTweetById send the same tweet/delete request and
     * differ only in where the tweet id comes from.
     */
    public static void deleteTweet(final Activity activity, final TweetBeanWrapper wrapper, final Runnable onSuccess) {
        final BaseTweetBean tweet = wrapper.getInnerBean();
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("token", CommonPrefs.getBlankString());
        params.addParam("tweet_id", tweet.getId());
        RequestConfig config = new RequestConfig(activity);
        config.setLoadingText("正在删除");
        NetworkClient.post2(ApiUrls.apiUrl("tweet/delete"), params, new NetworkResponseHandler(config) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                TweetDeleteEvent deleteEvent = new TweetDeleteEvent();
                deleteEvent.setDeletedId(tweet.getId());
                // The id is also kept in CommonPrefs as an Integer. A non-numeric id makes
                // Integer.valueOf throw NumberFormatException, which is only logged, so the event
                // and onSuccess still run.
                try {
                    CommonPrefs.addDeleteTweetId(Integer.valueOf(tweet.getId()));
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                // The id is stored before TweetDeleteEvent is posted, and both happen before
                // onSuccess runs.
                EventBus.getDefault().post(deleteEvent);
                if (onSuccess != null) {
                    onSuccess.run();
                }
            }
        });
    }

    /**
     * Same flow as deleteTweet, with the id taken from the ListBean.
     */
    public static void deleteListTweet(final Activity activity, final ListBean bean, final Runnable onSuccess) {
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("token", CommonPrefs.getBlankString());
        params.addParam("tweet_id", bean.getId());
        RequestConfig config = new RequestConfig(activity);
        config.setLoadingText("正在删除");
        NetworkClient.post2(ApiUrls.apiUrl("tweet/delete"), params, new NetworkResponseHandler(config) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                TweetDeleteEvent deleteEvent = new TweetDeleteEvent();
                deleteEvent.setDeletedId(bean.getId());
                try {
                    CommonPrefs.addDeleteTweetId(Integer.valueOf(bean.getId()));
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                EventBus.getDefault().post(deleteEvent);
                if (onSuccess != null) {
                    onSuccess.run();
                }
            }
        });
    }

    /**
     * Same flow again, for a bare id string.
     */
    public static void deleteTweetById(final Activity activity, final String tweetId, final Runnable onSuccess) {
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("token", CommonPrefs.getBlankString());
        params.addParam("tweet_id", tweetId);
        RequestConfig config = new RequestConfig(activity);
        config.setLoadingText("正在删除");
        NetworkClient.post2(ApiUrls.apiUrl("tweet/delete"), params, new NetworkResponseHandler(config) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                TweetDeleteEvent deleteEvent = new TweetDeleteEvent();
                deleteEvent.setDeletedId(tweetId);
                try {
                    CommonPrefs.addDeleteTweetId(Integer.valueOf(tweetId));
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                EventBus.getDefault().post(deleteEvent);
                if (onSuccess != null) {
                    onSuccess.run();
                }
            }
        });
    }

    /**
     * Created with the no-argument Handler constructor in a static initializer. It therefore binds
     * to the Looper of the thread that first initializes UserActions, and that thread must have
     * one. initialize then runs on that thread.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case MSG_INIT:
                    initialize();
                    break;
            }
        }
    };

    /**
     * Drops any pending MSG_INIT, including a 10-second retry, and queues one with no delay.
     * Bursts of calls therefore collapse into a single initialize run.
     */
    public static void requestInitNow() {
        if (handler.hasMessages(MSG_INIT)) {
            handler.removeMessages(MSG_INIT);
        }
        handler.sendEmptyMessageDelayed(MSG_INIT, 0);
    }

    /**
     * Schedules a run 10 000 ms out only when no MSG_INIT is pending, so repeated calls never push
     * an existing one later.
     */
    public static void postponeInit() {
        if (!handler.hasMessages(MSG_INIT)) {
            handler.sendEmptyMessageDelayed(MSG_INIT, 10 * 1000);
        }
    }

    public static final int MSG_INIT = 1;

    private static void initialize() {
        RequestParams params = new RequestParams();
        // Logged-out users are sent uid "0" and no token.
        params.addParam("uid", CommonPrefs.isLoggedIn() ? CommonPrefs.getUserId() : "0");
        if (CommonPrefs.isLoggedIn()) {
            params.addParam("token", CommonPrefs.getBlankString());
        }
        NetworkClient.post2(ApiUrls.apiUrl("app/initialize"), params, new NetworkResponseHandler(null) {

            @Override
            protected boolean shouldIntercept(int errno, String tips, String jsonString) {
                // Returning true stops the handler's default processing. errno 3 asks the user to
                // log in on the top activity and does not retry. Any errno other than 1 or 3
                // schedules a retry in 10 seconds, and errno 1 is passed through to normal
                // handling.
                boolean interceptted = true;
                if (errno == 3) {
                    CommonPrefs.requireLogin(ActivityStack.getInstance().getTopActivity(), tips);
                } else if (errno != 1) {
                    postponeInit();
                } else {
                    interceptted = false;
                }
                return interceptted;
            }

            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                JSONObject object = new JSONObject(data);
                InitializeBean initializeBean = new InitializeBean();
                if (object.has("circles_updatetime")) {
                    long updateTime = object.getLong("circles_updatetime");
                    CircleRepository.getInstance().fetchCircleListsIfStale(updateTime);
                }

                // org.json getString throws JSONException when a key is missing, so "user" and
                // "tim_sig" are required in data. The other keys are checked with has first.
                if (!TextUtils.isEmpty(object.getString("user"))) {
                    initializeBean.setUser(new Gson().fromJson(object.getString("user"), new TypeToken<UserBean>() {
                    }.getType()));
                }
                if (object.has("opening_page") && !TextUtils.isEmpty(object.getString("opening_page"))) {
                    initializeBean.setSplashImage(new Gson().fromJson(object.getString("opening_page"), new TypeToken<SplashImage>() {
                    }.getType()));
                }
                initializeBean.setTim_sig(object.getString("tim_sig"));

                if (object.has("news_navigations")) {
                    // news_navigations and navigations are optional; when they are absent, the
                    // bean's lists stay unset.
                    initializeBean.setNews_navigations(new Gson().<ArrayList<InitializeBean.NewsNavigation>>fromJson(object.getString("news_navigations"),
                            new TypeToken<List<InitializeBean.NewsNavigation>>() {
                            }.getType()));
                }
                if (object.has("navigations")) {
                    initializeBean.setNavigation(new Gson().<ArrayList<InitializeBean.NavigationItem>>fromJson(object.getString("navigations"), new TypeToken<ArrayList<InitializeBean.NavigationItem>>() {
                    }.getType()));
                }
                CommonPrefs.setLastInitialize(initializeBean);

                if (CommonPrefs.isLoggedIn()) {
                    // IM login uses the tim_sig from this response and runs on every successful
                    // initialize while logged in.
                    UserActions.loginIm(CommonPrefs.getUserId(), initializeBean.getTim_sig());
                }
                // The server's user replaces the stored one, but the wechat and phone binding
                // values are copied over from the previously stored user. The local binding state
                // therefore wins over the server's values.
                if (initializeBean.getUser() != null && CommonPrefs.isLoggedIn()) { // 合并后端返回的用户数据与本地存储的数据
                    UserBean lastUser = CommonPrefs.getLastUser();
                    UserBean onlineData = initializeBean.getUser();
                    if (lastUser != null) {
                        onlineData.setBindingWechat(lastUser.getBindingWechat());
                        onlineData.setBindingPhone(lastUser.getBindingPhone());
                    }

                    CommonPrefs.setLastUser(onlineData);
                }
            }
        });
    }

    public static interface LogoutCallback {
        void onLogout();
    }

    private static void loginIm(final String userId, final String tim_sig) {
        TimLogin.login(userId, tim_sig);
    }
}
