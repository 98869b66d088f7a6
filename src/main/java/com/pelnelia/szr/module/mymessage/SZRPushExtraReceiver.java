/*
 * Receives the two broadcasts built by PushMessageHelper and acts on their raw JSON payload. A
 * "received" broadcast whose action is "message" raises the stored unread count and calls
 * PushMessageHelper.notifyNewMessage. A "clicked" broadcast restarts the app through
 * SplashActivity, passing the payload along, when MainActivity is closed, and otherwise routes at
 * once. routeMessage maps the payload's action string to a target screen, uses action_value as
 * that screen's id, URL or key, and starts it as a new task. Broadcasts with any other action are
 * ignored.
 */
package com.pelnelia.szr.module.mymessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnelia.szr.module.articledetail.ArticleDetailActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.datingdetail.DatingDetailActivity;
import com.pelnelia.szr.module.datingdetail.DatingThemeActivity;
import com.pelnelia.szr.module.detail.DetailActivity;
import com.pelnelia.szr.module.main.MainActivity;
import com.pelnelia.szr.module.mymessage.bean.PushMessageBean;
import com.pelnelia.szr.module.splash.SplashActivity;
import com.pelnelia.szr.module.tagtweet.TagTweetActivity;
import com.pelnelia.szr.module.tweetlist.bean.ExtendBean;
import com.pelnelia.szr.module.tweetlist.bean.NewsBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.utils.ActivityStack;
import com.pelnelia.szr.utils.AppUtils;

public class SZRPushExtraReceiver extends BroadcastReceiver {

    /**
     * These action strings and EXTRA_MESSAGE are shared with PushMessageHelper's intent factories;
     * onReceive dispatches on exact string equality.
     */
    public static final String ACTION_NOTIFY_CLICKED = "com.pelnelia.szr.intent.MIPUSH_NOTIFY_CLICKED";
    public static final String ACTION_RECEIVED = "com.pelnelia.szr.intent.MIPUSH_RECEIVED";
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.equals accepts a null action, which then matches neither branch, so the
        // broadcast does nothing.
        if (TextUtils.equals(intent.getAction(), ACTION_NOTIFY_CLICKED)) {
            handleNotifyClicked(context, intent.getStringExtra(EXTRA_MESSAGE));
        } else if (TextUtils.equals(intent.getAction(), ACTION_RECEIVED)) {
            handleReceived(context, intent.getStringExtra(EXTRA_MESSAGE));
        }
    }


    /**
     * 接收到消息
     *
     * @param context
     * @param message
     */
    private static void handleReceived(Context context, String message) {
        PushMessageBean pushMessageBean = PushMessageHelper.parseMessage(message);

        // Only the "message" action counts toward unread notifications; for example a "tweet" push
        // leaves the count unchanged.
        if (pushMessageBean != null && TextUtils.equals(pushMessageBean.getAction(), "message")) {
            CommonPrefs.setUnreadNotifyNum(CommonPrefs.getUnreadNotifyNum() + 1);
            PushMessageHelper.notifyNewMessage();
        }

    }


    /**
     * 点击通知
     *
     * @param context
     * @param message
     */
    private static void handleNotifyClicked(Context context, String message) {

        // When MainActivity is not in the stack, nothing is routed here; the raw message goes to
        // SplashActivity under EXTRA_PUSH_MESSAGE so the app starts up first.
        if (ActivityStack.getInstance().isActivityClosed(MainActivity.class)) {
            startSplash(context, message);
        } else {
            routeMessage(context, message);
        }
    }

    public static void routeMessage(Context context, String message) {
        // A payload that does not parse, or whose action matches no branch below, starts no
        // activity.
        PushMessageBean pushMessageBean = PushMessageHelper.parseMessage(message);
        if (pushMessageBean != null) {
            String action = pushMessageBean.getAction();
            Intent intent = new Intent();
            if (TextUtils.equals(action, "message")) {
                // If MessageActivity is already on top, it is refreshed in place and the method
                // returns without starting anything; if the cast or refresh throws, it falls back
                // to launching MessageActivity with EXTRA_REFRESH.
                if (ActivityStack.getInstance().getTopActivity() != null && TextUtils.equals(ActivityStack.getInstance().getTopActivity().getClass().getName(), MessageActivity.class.getName())) {
                    try {
                        MessageActivity parentActivity = (MessageActivity) ActivityStack.getInstance().getTopActivity();
                        parentActivity.refresh();
                        return;
                    } catch (Exception e) {
                        AppUtils.logException(e);
                        intent.setClassName(context, MessageActivity.class.getName());
                        intent.putExtra("EXTRA_REFRESH", true);
                    }
                } else {
                    intent.setClassName(context, MessageActivity.class.getName());
                    intent.putExtra("EXTRA_REFRESH", true);
                }
            } else if (TextUtils.equals(action, "chat")) {
                intent.setClassName(context, MainActivity.class.getName());
                // MainActivity's TAB_CHAT is the target for chat pushes.
                intent.putExtra(MainActivity.WHICH_TAB_EXTRA, MainActivity.TAB_CHAT);
            } else if (TextUtils.equals(action, "tweet")) {
                // The detail screen gets a bean holding only the id taken from action_value,
                // passed under EXTRA_BEAN; tweet, news and extend differ only in the bean class.
                TweetBean bean = new TweetBean();
                bean.setId(pushMessageBean.getAction_value());
                intent.putExtra("EXTRA_BEAN", bean);
                intent.setClassName(context, DetailActivity.class.getName());
            } else if (TextUtils.equals(action, "news")) {
                NewsBean bean = new NewsBean();
                // Text and nickname are set to empty strings rather than left null.
                bean.setText("");
                bean.setNickname("");
                bean.setId(pushMessageBean.getAction_value());
                intent.putExtra("EXTRA_BEAN", bean);
                intent.setClassName(context, DetailActivity.class.getName());
            } else if (TextUtils.equals(action, "extend")) {
                ExtendBean bean = new ExtendBean();
                bean.setId(pushMessageBean.getAction_value());
                intent.putExtra("EXTRA_BEAN", bean);
                intent.setClassName(context, DetailActivity.class.getName());

            } else if (TextUtils.equals(action, "url")) {
                intent.putExtra("INTENT_EXTRA_URL", pushMessageBean.getAction_value());
                intent.putExtra("INTENT_EXTRA_URL_SHAREABLE", true);
                intent.setClassName(context, WebPageBrowserActivity.class.getName());

            } else if (TextUtils.equals(action, "article")) {
                intent = ArticleDetailActivity.createIntent(context, pushMessageBean.getAction_value());
            } else if (TextUtils.equals(action, "date")) {
                // Integer.parseInt throws NumberFormatException for a non-numeric action_value,
                // and nothing in this method catches it.
                intent = DatingDetailActivity.createIntentById(context, Integer.parseInt(pushMessageBean.getAction_value()));
            } else if (TextUtils.equals(action, "date_theme")) {
                intent = DatingThemeActivity.createIntent(context, pushMessageBean.getAction_value());
            } else if (TextUtils.equals(action, "tag")) {
                intent = TagTweetActivity.newIntent(context, pushMessageBean.getAction_value());
            } else {
                // An unrecognised or null action ends here without launching anything.
                return;
            }

            // The context can come from a broadcast receiver rather than an Activity, and starting
            // an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * 启动闪屏页
     *
     * @param context
     * @param message
     */
    private static void startSplash(Context context, String message) {
        Intent intent = new Intent();
        // NEW_TASK together with CLEAR_TASK clears the existing task before the splash screen
        // starts, so the app comes up from a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("EXTRA_PUSH_MESSAGE", message);
        intent.setClassName(context, SplashActivity.class.getName());
        context.startActivity(intent);
    }

}
