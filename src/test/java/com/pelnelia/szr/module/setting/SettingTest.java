/*
 * Opens Settings from the seed user's Me tab and checks the cache size and its clearing, the about
 * and level-rules pages, sending and refusing feedback, and the update check with and without a
 * newer version. Each test enters through meTab and openFromMe, and each tap goes through slowTap
 * so that it is not dropped by the app's tap debouncing. The version passed to setNewestVersion
 * stays in place for the whole JVM, so the @After method sets it back after every test.
 */
package com.pelnelia.szr.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelnelia.szr.AppConstants;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.SendToHornActivity;
import com.pelnelia.szr.module.SettingActivity;
import com.pelnelia.szr.module.main.MainActivity;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.xiaomi.market.sdk.b_2;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, feedback (投稿) and the update check. */
public class SettingTest extends MeScreensTestBase {

    /**
     * JUnit runs this after every test, failing ones included, so the values
     * newerVersionShowsBadgeAndLog passes are replaced by (0, null) before the next test.
     */
    @After
    public void noUpdateOffered() {
        // the store stand-in keeps its offer for the JVM: later tests see no update again
        b_2.setNewestVersion(0, null);
    }

    /** The cache's size shows; clearing it empties the directory; about and level rules open the web pages. */
    @Test
    public void clearCacheThenAboutAndRules() throws Exception {
        MainActivity main = meTab(SEED_PHONE);
        File cached = new File(AppConstants.CACHE_DIR, "image/cached.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 300 × 1024 = 307,200 bytes, about 0.29 MB, which the screen must show as 0.3M.
            out.write(new byte[300 * 1024]);
        }
        SettingActivity setting = openFromMe(main, R.id.layoutSetting, SettingActivity.class);
        assertEquals("0.3M", text(setting, R.id.tvClearCache));
        assertEquals("版本: 3.7", text(setting, R.id.tvVersion));

        slowTap(setting, R.id.layoutClearCache);
        // Clearing runs asynchronously, so the size is polled until it reads 0M; only then is the
        // file expected to be gone.
        waitUntil("cache cleared", () -> "0M".equals(text(setting, R.id.tvClearCache)));
        assertEquals("已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        slowTap(setting, R.id.layoutAbout);
        // Each row opens WebPageBrowserActivity with its address in EXTRA_URL_KEY; webPage fetches
        // that address to check the page's content as well.
        Intent about = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebPageBrowserActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("http://social-app.example/app/about", about.getStringExtra(WebPageBrowserActivity.EXTRA_URL_KEY));
        assertTrue(webPage(about.getStringExtra(WebPageBrowserActivity.EXTRA_URL_KEY)).contains("关于我们"));
        slowTap(setting, R.id.layoutLevel);
        Intent rules = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebPageBrowserActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("http://www.social-app.example/app/rules", rules.getStringExtra(WebPageBrowserActivity.EXTRA_URL_KEY));
        assertTrue(webPage(rules.getStringExtra(WebPageBrowserActivity.EXTRA_URL_KEY)).contains("等级规则"));
    }

    /** The typed text goes to app/feedback, the screen thanks and closes. */
    @Test
    public void feedbackIsSent() {
        MainActivity main = meTab(SEED_PHONE);
        SettingActivity setting = openFromMe(main, R.id.layoutSetting, SettingActivity.class);
        slowTap(setting, R.id.layoutSendToHorn);
        SendToHornActivity horn = nextActivity(setting, SendToHornActivity.class);
        type(horn, R.id.editTextSendTweet, "希望增加夜跑的圈子");
        slowTap(horn, R.id.titleLayoutRight);
        // The screen finishes only after the feedback request succeeds, so finishing is polled
        // for.
        waitUntil("sent", horn::isFinishing);
        assertEquals("调戏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("希望增加夜跑的圈子", server.lastPost("app/feedback").get("message"));
        assertEquals("10001", server.lastPost("app/feedback").get("uid"));
        // The server must have stored the message, not just received the request.
        assertTrue(server.feedback().contains("希望增加夜跑的圈子"));
    }

    /** An empty message is refused (the server's answer shows), the screen stays. */
    @Test
    public void emptyFeedbackIsRefused() {
        MainActivity main = meTab(SEED_PHONE);
        SettingActivity setting = openFromMe(main, R.id.layoutSetting, SettingActivity.class);
        slowTap(setting, R.id.layoutSendToHorn);
        SendToHornActivity horn = nextActivity(setting, SendToHornActivity.class);
        // The empty message is still posted, with message "", but the server stores nothing, so
        // the stored count must stay the same.
        int before = server.feedback().size();
        slowTap(horn, R.id.titleLayoutRight);
        // The refusal may show as a toast, a dialog or on the screen; shows checks all three.
        waitUntil("refused", () -> server.lastPost("app/feedback") != null
                && "".equals(server.lastPost("app/feedback").get("message")) && shows(horn, "请输入内容"));
        assertFalse(horn.isFinishing());
        assertEquals(before, server.feedback().size());
    }

    /** The store offers a newer version: the Me tab and Settings mark it; the check shows its log. */
    @Test
    public void newerVersionShowsBadgeAndLog() {
        // Set before the main screen opens, because the main screen checks for an update when it
        // starts.
        b_2.setNewestVersion(38, "修复了若干问题");
        MainActivity main = meTab(SEED_PHONE);
        // the main screen checked at its start
        waitUntil("marked on Me", () -> mePage(main).findViewById(R.id.tvNewVersion).getVisibility() == View.VISIBLE);
        SettingActivity setting = openFromMe(main, R.id.layoutSetting, SettingActivity.class);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.tvNewVersion).getVisibility());

        slowTap(setting, R.id.layoutCheckUpdate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(showsText(dialog.getWindow().getDecorView(), "有新版本"));
        // The update log shows below its heading and a line break.
        assertTrue(showsText(dialog.getWindow().getDecorView(), "更新日志:\n修复了若干问题"));
    }

    /** With no newer version the check says so, and nothing is marked. */
    @Test
    public void noNewerVersionSaysCurrent() {
        MainActivity main = meTab(SEED_PHONE);
        SettingActivity setting = openFromMe(main, R.id.layoutSetting, SettingActivity.class);
        // With no update the mark is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, setting.findViewById(R.id.tvNewVersion).getVisibility());
        slowTap(setting, R.id.layoutCheckUpdate);
        // The answer comes back asynchronously, so the toast is polled for.
        waitUntil("answer", () -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text shows on the screen, in a toast or in a dialog. */
    private static boolean shows(android.app.Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // True if the latest toast has exactly the text, or the latest dialog is showing it, or
        // the activity's own window shows it anywhere.
        return text.equals(ShadowToast.getTextOfLatestToast())
                || (dialog != null && dialog.isShowing() && showsText(dialog.getWindow().getDecorView(), text))
                || showsText(activity.getWindow().getDecorView(), text);
    }
}
