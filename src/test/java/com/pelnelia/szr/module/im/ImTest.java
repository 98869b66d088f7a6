/*
 * Checks the message features as user 10001 after the IM SDK is set up and logged in. It covers
 * the Message tab's conversation list, sending text from the chat screen, the notification for a
 * message that arrives while no chat is open, and the calendar-day wording of chat times. Messages
 * are injected through the IM manager's deliverTextMessage in the app's JSON text format. Results
 * are read back from the views, the stored conversation or the notification manager's shadow.
 */
package com.pelnelia.szr.module.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.main.MainActivity;
import com.pelnelia.szr.module.main.MainTabAdapter;
import com.pelnelia.szr.module.main.MainTestBase;
import com.pelnelia.szr.utils.DateTimeUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The Message tab, the chat screen and the new-message notification, as user 10001 sees them. */
public class ImTest extends MainTestBase {

    /** Logged in as 10001, with the IM SDK set up as SplashActivity does at the app's start. */
    private MainActivity loggedIn() {
        // The wait ends only when the IM manager reports 10001 as logged in, which the main login
        // leads to.
        com.pelnelia.szr.module.im.login.TimInitializer.init(RuntimeEnvironment.getApplication());
        MainActivity main = loginToMain();
        waitUntil("IM login with the sig of app/initialize", () -> "10001".equals(TIMManager.getInstance().getLoginUser()));
        return main;
    }

    /** A text message as the app sends it: JSON in the text element. */
    private static String text(String content) {
        // The content is inserted without escaping, so it must not contain quotes or backslashes.
        return "{\"im_version\":1,\"content\":\"" + content + "\"}";
    }

    @Test
    public void conversationListShowsMessageAndOpensChat() {
        MainActivity main = loggedIn();
        tapTab(main, MainTabAdapter.TabType.Message);
        TIMManager.deliverTextMessage("10002", text("周末一起爬山吗"));
        ListView list = (ListView) main.findViewById(R.id.listView);
        waitUntil("conversation with the message", () -> showsText(list, "周末一起爬山吗"));
        long unread = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "10002").getUnreadMessageNum();
        // The unread badge must show the stored conversation's unread count, whatever that count
        // is.
        assertTrue(showsText(list, String.valueOf(unread)));
        ViewGroup box = (ViewGroup) list.getChildAt(0).findViewById(R.id.imgAvatar);
        ImageView avatar = (ImageView) box.findViewById(R.id.imgOne);
        waitUntil("the sender's avatar", () -> avatar.getDrawable() != null);
        // The avatar's rectangle is mapped into the box's coordinates and must equal the whole
        // box, so the image neither shrinks nor shifts inside it.
        Rect shown = new Rect(0, 0, avatar.getWidth(), avatar.getHeight());
        box.offsetDescendantRectToMyCoords(avatar, shown);
        assertEquals("the avatar fills its box", new Rect(0, 0, box.getWidth(), box.getHeight()), shown);
        pause();
        // Clicking position 0 opens the chat with that conversation's sender as identify.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ChatActivity chat = nextActivity(main, ChatActivity.class);
        assertEquals("10002", chat.getIntent().getStringExtra("identify"));
        waitUntil("the chat shows the message", () -> showsText(chat.findViewById(R.id.list), "周末一起爬山吗"));
    }

    /** A conversation's time says 今天 and 昨天 by calendar day, not by hours elapsed. */
    @Test
    public void chatTimeGoesByCalendarDay() {
        // Today's start, in seconds since the epoch.
        long midnight = DateTimeUtils.getTodayStartMillis() / 1000;
        // The later of the two bounds is always before today's start and at least an hour ago. For
        // example, at 00:30 it is 23:30 yesterday, only an hour old, yet it must still read as
        // yesterday.
        long lastEvening = Math.min(midnight - 1, System.currentTimeMillis() / 1000 - 3600);
        String shown = DateTimeUtils.formatChatTime(lastEvening);
        assertTrue(shown, shown.startsWith("昨天 "));
        // One second before yesterday's start is two calendar days back, so it must show month,
        // day and time.
        shown = DateTimeUtils.formatChatTime(midnight - 24 * 3600 - 1);
        assertTrue(shown, shown.matches(".*\\d+月\\d+日 \\d\\d:\\d\\d"));
    }

    @Test
    public void sendingTextStoresAndShowsIt() throws Exception {
        loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("identify", "10002");
        intent.putExtra("type", TIMConversationType.C2C);
        ChatActivity chat = org.robolectric.Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        type(chat, R.id.etInput, "晚上见");
        click(chat, R.id.btnSend);
        waitUntil("the chat shows the sent text", () -> showsText(chat.findViewById(R.id.list), "晚上见"));
        List<TIMMessage> last = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "10002").getLastMsgs(1);
        // The stored message is marked as our own, and its text element holds the app's JSON with
        // the typed content.
        assertTrue(last.get(0).isSelf());
        assertEquals("晚上见", new org.json.JSONObject(((TIMTextElem) last.get(0).getElement(0)).getText()).getString("content"));
    }

    @Test
    public void incomingMessageNotifiesWhenChatNotOpen() {
        loggedIn();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        TIMManager.deliverTextMessage("10002", text("在吗"));
        // No chat is open, so the arrival posts a notification whose text is the message content.
        waitUntil("a notification", () -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("在吗", shadowOf(notification).getContentText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The notification's tap opens the main screen on tab index 1; the default of -1 makes a
        // missing extra fail the check.
        assertEquals(1, tap.getIntExtra(MainActivity.WHICH_TAB_EXTRA, -1));
        manager.cancelAll();
    }
}
