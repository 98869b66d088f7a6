/*
 * Exercises the replies-to-me flow for the logged-in user 10001 against the test server: push
 * registration, a pushed reply turning into a notification and an unread count, the replies list,
 * answering a reply, and the IM login coming back when the network does. Each test first calls
 * loginToMain, drives the app by broadcasts, launches and clicks, then checks what reached the
 * server through server.lastPost. replyAs10002 writes a reply straight to the server over HTTP so
 * that the list has a row to show, and findWithText picks a row by its id and the text it shows.
 * The unread counter in CommonPrefs outlives a test, so the push test puts it back at its end.
 */
package com.pelnelia.szr.module.mymessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.detail.DetailActivity;
import com.pelnelia.szr.module.im.login.TimLogin;
import com.pelnelia.szr.module.main.MainTestBase;
import com.tencent.TIMManager;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Replies to me, the push messages and the network coming back, as user 10001 sees them. */
public class MyMessageTest extends MainTestBase {

    /**
     * A pushed payload with action "message" and an empty action_value; its "message" value is
     * what the notification's content text must equal further down.
     */
    private static final String PUSH = "{\"title\":\"深圳人\",\"message\":\"阿杰 回复了你\",\"action\":\"message\",\"action_value\":\"\"}";

    @Test
    public void pushMessageCountsUnreadAndClickOpensReplies() {
        loginToMain();
        Application app = RuntimeEnvironment.getApplication();
        // Registration runs asynchronously after login; waiting for a post with uid 10001 makes
        // sure it is this login's registration, not one left over from an earlier login.
        waitUntil("push/register", () -> "10001".equals(server.lastPost("push/register").get("uid")));
        assertEquals(JPushInterface.getRegistrationID(app), server.lastPost("push/register").get("device_token"));

        // The counter persists in prefs across tests, so the checks are relative to it: with
        // before = 3 the first push must give 4 and the second 5.
        int before = CommonPrefs.getUnreadNotifyNum();
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_EXTRA, PUSH);
        // Sent as the push library's message-received broadcast with the JSON in its extra; the
        // receiver has to both post a notification and increment the counter.
        app.sendBroadcast(push);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("the push notification", () -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("阿杰 回复了你", shadowOf(notification).getContentText().toString());
        assertEquals(before + 1, CommonPrefs.getUnreadNotifyNum());
        // The Xiaomi path: the arrived message comes to SZRPushExtraReceiver.
        app.sendBroadcast(PushMessageHelper.createReceivedIntent(app, PUSH));
        waitUntil("unread +1 again", () -> CommonPrefs.getUnreadNotifyNum() == before + 2);

        // Stands for the tap on the notification: the intent saved in its contentIntent is sent as
        // a broadcast, and the code that handles it must start MessageActivity with EXTRA_REFRESH
        // set to true.
        app.sendBroadcast(shadowOf(notification.contentIntent).getSavedIntent());
        waitUntil("the replies screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra(MessageActivity.EXTRA_REFRESH, false));
        // Cancelling the notifications and restoring the counter keeps later tests from starting
        // with this test's notification and count.
        manager.cancelAll();
        CommonPrefs.setUnreadNotifyNum(before);
    }

    @Test
    public void repliesListShowsRepliesClearsUnreadAndOpensTweet() throws Exception {
        loginToMain();
        // 阿杰 (10002) replies to 小鹿 under her tweet 1001 (the seed's first) from his own app.
        replyAs10002("1001", "求地址！", "东门这家糖水铺开了二十年");
        // Set to a nonzero value so that the zero checked after the list loads proves that opening
        // the list resets it.
        CommonPrefs.setUnreadNotifyNum(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class);
        intent.putExtra(MessageActivity.EXTRA_REFRESH, true);
        // setup() runs create, start and resume, which starts the list's load.
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil("the reply of 阿杰", () -> showsText(root, "求地址！"));
        assertTrue(showsText(root, "阿杰"));
        // The list request must be made for the logged-in user, not for the author of the reply.
        assertEquals("10001", server.lastPost("user/comments").get("uid"));
        assertEquals(0, CommonPrefs.getUnreadNotifyNum());

        // Waits before the click, as the other tests do, because the app drops a tap that comes
        // too soon after a screen starts.
        pause();
        // The block with id layoutCommentWrapper that shows the tweet's text is the one whose
        // click opens that tweet's detail.
        View source = findWithText(root, R.id.layoutCommentWrapper, "东门");
        source.performClick();
        DetailActivity detail = nextActivity(activity, DetailActivity.class);
        assertTrue(detail != null);
    }

    @Test
    public void replyToAReplyPostsTweetComment() throws Exception {
        loginToMain();
        replyAs10002("1001", "几点开门？", "东门这家糖水铺开了二十年");
        MessageActivity activity = launch(MessageActivity.class);
        View root = activity.getWindow().getDecorView();
        waitUntil("the reply of 阿杰", () -> showsText(root, "几点开门？"));
        pause();
        View row = findWithText(root, R.id.tvComment, "几点开门？");
        // Climbs from the comment's text view to the enclosing MessageListItem, which is the view
        // clicked to start answering that reply.
        while (!(row instanceof MessageListItem)) {
            row = (View) row.getParent();
        }
        row.performClick();
        ((android.widget.EditText) activity.findViewById(R.id.etAt)).append("早上十点");
        pause();
        click(activity, R.id.btnSendComment);
        // Polls for a post with uid 10001, because replyAs10002 posted to the same endpoint as
        // 10002 and lastPost would return that post until this one arrives.
        waitUntil("tweet/comment from 10001", () -> "10001".equals(server.lastPost("tweet/comment").get("uid")));
        assertEquals("1001", server.lastPost("tweet/comment").get("tweet_id"));
        // reply_uid names the author of the clicked reply, so the answer goes to 10002.
        assertEquals("10002", server.lastPost("tweet/comment").get("reply_uid"));
        assertTrue(server.lastPost("tweet/comment").get("text").contains("早上十点"));
    }

    @Test
    public void networkBackRunsInitAgain() {
        // The IM SDK is set up as SplashActivity does at the app's start.
        com.pelnelia.szr.module.im.login.TimInitializer.init(RuntimeEnvironment.getApplication());
        // Logging in also signs the user into IM, which has to happen before it can be undone
        // below.
        loginToMain();
        waitUntil("IM login", () -> TimLogin.isLoggedIn());
        // Logs out directly through the SDK, with no callback, so the app has to notice the lost
        // login on its own.
        TIMManager.getInstance().logout(null);
        waitUntil("IM logged out", () -> !TimLogin.isLoggedIn());
        // A connectivity change must make the app run its initialization again, which logs IM back
        // in as 10001.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil("IM login again after app/initialize", () -> "10001".equals(TIMManager.getInstance().getLoginUser()));
    }

    /**
     * Posts a comment as user 10002 to tweet tweetId, replying to 10001, as a form-encoded body;
     * text and source are URL-encoded as UTF-8 because they hold non-ASCII text, while tweetId is
     * sent as it is and so must be a plain id.
     */
    private static void replyAs10002(String tweetId, String text, String source) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                new java.net.URL("http://www.service.example/api/v4/tweet/comment").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String enc = "UTF-8";
        String body = "uid=10002&type=1&tweet_id=" + tweetId + "&reply_uid=10001&text=" + java.net.URLEncoder.encode(text, enc)
                + "&reply_source=" + java.net.URLEncoder.encode(source, enc);
        c.getOutputStream().write(body.getBytes(enc));
        // Any status but 200 fails the calling test before the app is opened; closing the input
        // stream ends the exchange.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /** The view with the id whose subtree shows the text. */
    private static View findWithText(View root, int id, String text) {
        // A depth-first search in child order: a view matches only if it has the id and its own
        // subtree shows the text, so rows that share an id are told apart by their text; null when
        // nothing matches.
        if (root.getId() == id && showsText(root, text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findWithText(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
