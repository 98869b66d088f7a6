/*
 * Drives the chat screen as user 10001, with the IM SDK initialised and logged in, against the
 * fake server and the IM manager whose conversations store the messages. Screens started for a
 * result are built by hand. startForResult consumes the pending request and builds the screen.
 * returnResult then waits for that screen to finish and feeds its result back, so the two are
 * called in that order with the same request. Each sent message is checked twice, in the stored
 * conversation through lastSent and in the list through lastRow. The pause calls before clicks
 * keep the shared click debounce from swallowing a tap.
 */
package com.pelnelia.szr.module.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.cache.BlackListCache;
import com.pelnelia.szr.module.datingdetail.DatingDetailActivity;
import com.pelnelia.szr.module.datinguserinfo.DatingUserInfoActivity;
import com.pelnelia.szr.module.im.chat.MediaUtil;
import com.pelnelia.szr.module.main.MainActivity;
import com.pelnelia.szr.module.main.MainTestBase;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The chat screen's image, voice, dating card, action sheet and group members, as user 10001. */
public class ChatTest extends MainTestBase {

    /**
     * Logs in through the main screen, then waits until the IM manager reports 10001 as its login
     * user, since each test sends or reads messages as that user.
     */
    private MainActivity loggedIn() {
        pause(); // the click debounce is shared with the previous test's last tap
        com.pelnelia.szr.module.im.login.TimInitializer.init(RuntimeEnvironment.getApplication());
        MainActivity main = loginToMain();
        waitUntil("IM login", () -> "10001".equals(TIMManager.getInstance().getLoginUser()));
        return main;
    }

    /**
     * Builds the chat from the two extras it reads: the peer or group id under identify, and the
     * conversation type.
     */
    private static ChatActivity openChat(String id, TIMConversationType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("identify", id);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static TIMMessage lastSent(String peer, TIMConversationType type) {
        // Reads the single newest message stored for that peer and conversation type.
        return TIMManager.getInstance().getConversation(type, peer).getLastMsgs(1).get(0);
    }

    /** Hands the started screen's result back to the screen that asked for it. */
    private static void returnResult(Activity from, Activity to, Intent request) {
        // Finishing is the sign that the screen has set its result. After the result is handed
        // over, the main looper is idled so that work the receiving screen posts runs before the
        // caller checks.
        waitUntil("result", from::isFinishing);
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T startForResult(Activity from, Class<T> type, Intent[] request) {
        // Waits for a pending for-result start and then consumes it, so a later call sees only the
        // next one. The request goes out through the one-element array so returnResult can answer
        // that same intent.
        waitUntil(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivityForResult() != null);
        request[0] = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), request[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, request[0]).setup().get();
    }

    /** The row of the newest message (the list's last row is the blank footer). */
    private static View lastRow(ListView list) {
        // The newest message is at adapter position count-2, because the last position is the
        // footer. Subtracting the first visible position makes it a child index; for example, 12
        // items with 3 scrolled off give child 12-2-3 = 7.
        return list.getChildAt(list.getAdapter().getCount() - 2 - list.getFirstVisiblePosition());
    }

    /** His profile's "约他" -> my datings -> "发出邀请"; the profile that starts the chat. */
    private DatingUserInfoActivity inviteFromProfile(MainActivity main) {
        // Opens user 10002's profile with the three flags null, false and false, waits for it to
        // load, then taps the date row, which shows a dialog listing my datings.
        DatingUserInfoActivity.start(main, "10002", null, false, false);
        DatingUserInfoActivity profile = nextActivity(main, DatingUserInfoActivity.class);
        waitUntil("profile", () -> showsText(profile.getWindow().getDecorView(), "阿杰"));
        pause();
        click(profile, R.id.layoutDate);
        waitUntil("my datings", () -> ShadowDialog.getLatestDialog() != null
                && showsText(latestDialog(), "一起吃潮汕火锅"));
        clickText(latestDialog(), "发出邀请");
        return profile;
    }

    /**
     * Returns the newest dialog's decor view, failing the test if no dialog was shown.
     */
    private static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.getWindow().getDecorView();
    }

    /** Gallery pick of a real PNG -> ImagePreviewActivity -> send: the image shows in the list. */
    @Test
    public void sendsPickedImageThroughPreview() throws Exception {
        loggedIn();
        ChatActivity chat = openChat("10002", TIMConversationType.C2C);
        click(chat, R.id.btnMore);
        click(chat, R.id.btnGallery);
        // The gallery button asks for content with GET_CONTENT, and the test answers with a file
        // URI in place of a picker.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A real 8x6 PNG is written to the cache directory, so the picked URI points at a file
        // that can be decoded.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        Intent[] request = new Intent[1];
        ImagePreviewActivity preview = startForResult(chat, ImagePreviewActivity.class, request);
        assertTrue(showsText(preview.getWindow().getDecorView(), "发送"));
        pause();
        // The title bar's right button is the preview's send, whose text was checked just above.
        click(preview, R.id.titleLayoutRight);
        returnResult(preview, chat, request[0]);

        ListView list = (ListView) chat.findViewById(R.id.list);
        // The wait needs both conditions: the stored message is an image element, and the row's
        // right image, the own-message side, has a drawable.
        waitUntil("the image in the list", () -> lastSent("10002", TIMConversationType.C2C).getElement(0) instanceof TIMImageElem
                && ((ImageView) lastRow(list).findViewById(R.id.rightImage)).getDrawable() != null);
        TIMImageElem image = (TIMImageElem) lastSent("10002", TIMConversationType.C2C).getElement(0);
        // The image element keeps the path of the picked file.
        assertEquals(png.getPath(), image.getPath());
    }

    /** Hold to talk for 2 s, release: a 2'' voice clip is sent and shown; a tap plays it. */
    @Test
    public void recordsSendsAndPlaysVoice() {
        loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Any media the shadow player opens reports a 2000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ChatActivity chat = openChat("10003", TIMConversationType.C2C);
        click(chat, R.id.btnVoice);
        View talk = chat.findViewById(R.id.btnHoldToTalk);
        assertEquals(View.VISIBLE, talk.getVisibility());
        // the finger on the button (the panel compares screen coordinates)
        int[] at = new int[2];
        talk.getLocationOnScreen(at);
        // The touch point is the button's centre in screen coordinates: its location plus half its
        // width and height.
        float x = at[0] + talk.getWidth() / 2f, y = at[1] + talk.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Pressing shows the voice_sending panel. The release is stamped 2100 ms after the press,
        // and the clock is idled just as long, so the clip is about 2 seconds long.
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.voice_sending).getVisibility());
        idleFor(2100);
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now + 2100, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(View.GONE, chat.findViewById(R.id.voice_sending).getVisibility());

        ListView list = (ListView) chat.findViewById(R.id.list);
        waitUntil("the clip in the list", () -> showsText(list, "2''"));
        TIMSoundElem sound = (TIMSoundElem) lastSent("10003", TIMConversationType.C2C).getElement(0);
        assertEquals(2, sound.getDuration());
        // The clip's file must exist on disk, not only as a message element.
        assertTrue(new File(sound.getPath()).exists());

        // Tapping the newest row's own bubble starts playback through the shared MediaUtil player.
        lastRow(list).findViewById(R.id.rightMessage).performClick();
        waitUntil("playing", () -> MediaUtil.getInstance().getPlayer().isPlaying());
    }

    /** Profile "约他" -> my datings -> "发出邀请": the chat sends the dating card; a tap opens the dating. */
    @Test
    public void sendsDatingCardFromProfile() throws Exception {
        MainActivity main = loggedIn();
        DatingUserInfoActivity profile = inviteFromProfile(main);
        ChatActivity chat = nextActivity(profile, ChatActivity.class);

        ListView list = (ListView) chat.findViewById(R.id.list);
        waitUntil("the card", () -> showsText(list, "邀请你参加我的活动") && showsText(list, "一起吃潮汕火锅"));
        // The card is sent as a text element holding JSON with type share and action date; the
        // list shows it as an invitation with the dating's title.
        JSONObject card = new JSONObject(((TIMTextElem) lastSent("10002", TIMConversationType.C2C).getElement(0)).getText());
        assertEquals("share", card.getString("type"));
        assertEquals("date", card.getString("action"));

        // Tapping the dating's title in the list starts the dating detail screen.
        clickText(list, "一起吃潮汕火锅");
        Intent detail = shadowOf(chat).getNextStartedActivity();
        assertEquals(DatingDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    /** The chat opened with a dating card sends the card once, also when the phone is turned (the screen recreated). */
    @Test
    public void datingCardIsSentOnceWhenChatIsRecreated() throws Exception {
        MainActivity main = loggedIn();
        // Counts all messages stored with 10002 before the invite, so the check is relative to
        // whatever earlier tests left.
        int before = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "10002").getLastMsgs(Long.MAX_VALUE).size();
        DatingUserInfoActivity profile = inviteFromProfile(main);
        waitUntil("chat started", () -> shadowOf(profile).peekNextStartedActivity() != null);
        // Keeps the controller rather than the activity, because recreate is called on it.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup();
        waitUntil("the card sent", () -> TIMManager.getInstance().getConversation(TIMConversationType.C2C, "10002")
                .getLastMsgs(Long.MAX_VALUE).size() == before + 1);

        // Recreating runs the chat's teardown and creation again with the same intent, which still
        // carries the card. After a second of idling, the count must still be exactly one more
        // than before.
        chat.recreate();
        idleFor(1000);
        assertEquals(before + 1, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "10002")
                .getLastMsgs(Long.MAX_VALUE).size());
    }

    /** The chat's action sheet: report opens the report page; black list adds, then removes, the user. */
    @Test
    public void actionSheetReportsAndBlackLists() {
        loggedIn();
        // An incoming message from 10003 in the app's JSON text format, so the chat opens with
        // content.
        TIMManager.deliverTextMessage("10003", "{\"im_version\":1,\"content\":\"你好\"}");
        ChatActivity chat = openChat("10003", TIMConversationType.C2C);
        waitUntil("the message", () -> showsText(chat.findViewById(R.id.list), "你好"));
        Intent[] request = new Intent[1];

        pause();
        click(chat, R.id.titleLayoutRight);
        ChatActionSheetActivity sheet = startForResult(chat, ChatActionSheetActivity.class, request);
        click(sheet, R.id.layoutReport);
        Intent report = shadowOf(sheet).getNextStartedActivity();
        assertEquals(WebPageBrowserActivity.class.getName(), report.getComponent().getClassName());
        // The report URL carries the reporter, the peer and a report_message parameter; only this
        // prefix is checked, not the message that follows.
        assertTrue(report.getStringExtra("INTENT_EXTRA_URL").contains("type=user&uid=10001&report_id=10003&report_message="));

        pause();
        click(chat, R.id.titleLayoutRight);
        sheet = startForResult(chat, ChatActionSheetActivity.class, request);
        // The sheet's label shows the current state: block before the peer is listed, unblock
        // after.
        assertTrue(showsText(sheet.findViewById(R.id.tvBlackList), "拉黑"));
        pause();
        click(sheet, R.id.layoutBlackList);
        // The black-list choice comes back as the sheet's result, and the chat acts on it. Once
        // the confirming dialog is dismissed, the cache must hold 10003.
        returnResult(sheet, chat, request[0]);
        waitUntil("blacklisted", () -> showsText(latestDialog(), "已拉黑"));
        clickText(latestDialog(), "确定");
        assertTrue(BlackListCache.contains("10003"));

        pause();
        click(chat, R.id.titleLayoutRight);
        sheet = startForResult(chat, ChatActionSheetActivity.class, request);
        assertTrue(showsText(sheet.findViewById(R.id.tvBlackList), "取消拉黑"));
        pause();
        click(sheet, R.id.layoutBlackList);
        // The second round removes the peer, which a toast reports, and the cache must no longer
        // hold 10003.
        returnResult(sheet, chat, request[0]);
        waitUntil("removed", () -> "已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(BlackListCache.contains("10003"));
    }

    /** A group chat's members (IM group + user/user_list, without me); chat and profile open from a row. */
    @Test
    public void groupMembersOpenChatAndProfile() {
        MainActivity main = loggedIn();
        // The group has two members, me and 10002. The members screen leaves me out, so it shows
        // one row and asks user/user_list for the single id 10002.
        TIMGroupManager.addGroupMembers("group1", "10001", "10002");
        ChatActivity chat = openChat("group1", TIMConversationType.Group);
        pause();
        click(chat, R.id.titleLayoutRight2);
        ChatGroupMemberActivity members = nextActivity(chat, ChatGroupMemberActivity.class);
        ListView list = (ListView) members.findViewById(R.id.listView);
        waitUntil("members", () -> showsText(list, "阿杰"));
        assertEquals(1, list.getCount());
        assertEquals("10002", server.lastPost("user/user_list").get("user_ids"));

        // The row's chat area must be laid out with a real height before its text is clicked.
        assertTrue(list.getChildAt(0).findViewById(R.id.layoutChat).getHeight() > 0);
        pause();
        // The row's chat text opens a one-to-one chat with that member, and the member's name
        // opens their profile.
        clickText(list.getChildAt(0), "聊天");
        ChatActivity c2c = nextActivity(members, ChatActivity.class);
        assertEquals("10002", c2c.getIntent().getStringExtra("identify"));
        pause();
        list.getChildAt(0).findViewById(R.id.tvUserName).performClick();
        DatingUserInfoActivity profile = nextActivity(members, DatingUserInfoActivity.class);
        waitUntil("profile", () -> showsText(profile.getWindow().getDecorView(), "阿杰"));
    }
}
