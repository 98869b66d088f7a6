/*
 * Checks the dating profile screen in two cases: the user's own profile, opened from the Me tab,
 * and another user's profile, reached through a tweet in the home feed. Each test waits for the
 * profile text, checks the cid posted to user/profile, then taps buttons and inspects the intents
 * or screens they start. openAjieFromFeed is public and static so other tests can reuse it. It
 * scrolls the feed's list until the target tweet is laid out, using the private helpers find and
 * listOf, which walk the view tree downward and upward.
 */
package com.pelnelia.szr.module.datinguserinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.PhotosViewActivity;
import com.pelnelia.szr.module.detail.tweetnewsdetail.ReportActionSheetActivity;
import com.pelnelia.szr.module.im.ChatActivity;
import com.pelnelia.szr.module.main.MainActivity;
import com.pelnelia.szr.module.setting.MeScreensTestBase;
import com.pelnelia.szr.module.userinfo.UserInfoActivity;

import org.junit.Test;

/** A user's dating profile (user/profile) and its buttons. */
public class DatingUserInfoTest extends MeScreensTestBase {

    /** One's own profile from the Me tab: the user, levels, latest tweet; edit, tweets and photos open. */
    @Test
    public void ownProfileOpensEditorTweetsAndPhotos() {
        MainActivity main = meTab(SEED_PHONE);
        DatingUserInfoActivity profile = openFromMe(main, R.id.layoutUserInfo, DatingUserInfoActivity.class);
        View screen = profile.getWindow().getDecorView();
        waitUntil("profile", () -> showsText(screen, "小鹿"));
        // "10001" is the seed user's cid; the profile is requested for it.
        assertEquals("10001", server.lastPost("user/profile").get("cid"));
        assertTrue(showsText(screen, "南山区科技园"));
        assertTrue(showsText(screen, "喜欢拍照和美食"));
        assertTrue(showsText(profile.findViewById(R.id.layoutTag), "设计师"));
        assertTrue(showsText(screen, "120分"));
        // The auth icon row holds one child per shown icon, four for the seed user.
        assertEquals(4, ((ViewGroup) profile.findViewById(R.id.layoutAuthIcon)).getChildCount());
        // no chat or date with oneself
        assertEquals(View.GONE, profile.findViewById(R.id.layoutChat).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.layoutAction).getVisibility());

        // On one's own profile the menu button opens the editor for a result. That intent is read
        // with getNextStartedActivityForResult, not getNextStartedActivity.
        slowTap(profile, R.id.menuBtn);
        Intent edit = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(EditInfoActivity.class.getName(), edit.getComponent().getClassName());

        slowTap(profile, R.id.layoutTweet);
        UserInfoActivity tweets = nextActivity(profile, UserInfoActivity.class);
        // The tweets screen is opened for the profile's cid, passed as a string extra.
        assertEquals("10001", tweets.getIntent().getStringExtra(UserInfoActivity.CID_EXTRA));

        // the header's photo tiles open the photo viewer at the tapped photo
        ViewGroup photos = (ViewGroup) profile.findViewById(R.id.flowLayoutPhotos);
        // The seed user has two photos. Tapping the second (index 1) must open the viewer at index
        // 1, and the default -1 makes a missing extra fail the check.
        assertEquals(2, photos.getChildCount());
        slowTap(photos.getChildAt(1));
        PhotosViewActivity viewer = nextActivity(profile, PhotosViewActivity.class);
        assertEquals(1, viewer.getIntent().getIntExtra(PhotosViewActivity.EXTRA_INIT_VIEW_PAGER_INDEX, -1));
    }

    /** Another user's profile, from that user's tweet in the home feed: chat and report. */
    @Test
    public void otherProfileChatsAndReports() {
        // loginWithPhone returns an Activity, so it is cast; the test relies on it being the main
        // screen.
        MainActivity main = (MainActivity) loginWithPhone(SEED_PHONE);
        DatingUserInfoActivity profile = openAjieFromFeed(main);
        View screen = profile.getWindow().getDecorView();
        waitUntil("profile", () -> showsText(screen, "福田区车公庙"));
        assertEquals("10002", server.lastPost("user/profile").get("cid"));
        // On another user's profile the date button reads "约他", and the chat and action rows stay
        // visible.
        assertEquals("约他", ((TextView) profile.findViewById(R.id.tvDate)).getText().toString());

        slowTap(profile, R.id.layoutChat);
        ChatActivity chat = nextActivity(profile, ChatActivity.class);
        // The chat screen identifies its peer by the cid string in the "identify" extra.
        assertEquals("10002", chat.getIntent().getStringExtra("identify"));

        slowTap(profile, R.id.menuBtn);
        // Unlike the editor, the report sheet is started without a result.
        Intent report = shadowOf(profile).getNextStartedActivity();
        assertEquals(ReportActionSheetActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("10002", report.getStringExtra(ReportActionSheetActivity.EXTRA_ID_KEY));
    }

    /** The home feed (its first page, scrolled down) lists 阿杰's tweet; a tap on its author opens his profile. */
    public static DatingUserInfoActivity openAjieFromFeed(MainActivity main) {
        View feed = main.findViewById(R.id.viewPager);
        // Waits on the feed's first tweet, then uses it to find the list the feed lives in.
        waitUntil("the feed", () -> showsText(feed, "东门这家糖水铺开了二十年"));
        // scrolls the feed's list down to the tweet
        android.widget.ListView list = listOf(find(feed, "东门这家糖水铺开了二十年"));
        // Moves the selection one row at a time until the wanted tweet is laid out and visible. If
        // it never appears, the loop stops after the last row.
        for (int i = 0; i < list.getCount() && !showsText(feed, "梧桐山今天云海很美"); i++) {
            list.setSelection(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        View row = find(feed, "梧桐山今天云海很美");
        // Climbs from the matched text to the first ancestor that contains the author area, which
        // is the tweet's row.
        while (row.findViewById(R.id.layoutUser) == null) {
            row = (View) row.getParent();
        }
        slowTap(row.findViewById(R.id.layoutUser));
        return nextActivity(main, DatingUserInfoActivity.class);
    }

    /**
     * Depth-first search that returns the first TextView whose text contains the string, not only
     * one that equals it. A view that is not VISIBLE, such as one that is GONE or INVISIBLE, is
     * skipped together with its whole subtree, so rows kept but hidden never match.
     */
    private static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Climbs parents until it reaches a ListView. The view must sit inside one.
     */
    private static android.widget.ListView listOf(View view) {
        while (!(view instanceof android.widget.ListView)) {
            view = (View) view.getParent();
        }
        return (android.widget.ListView) view;
    }
}
