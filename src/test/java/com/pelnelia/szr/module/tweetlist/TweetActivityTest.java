/*
 * Checks the "more" menu of tweet rows in the home feed: which entries it offers for the user's
 * own tweet and for another user's tweet, and that its hot and nearby entries open TweetActivity
 * with the matching list and request. menuOf and openFromMoreMenu both scroll a matching row on
 * screen with rowOnScreen, tap its more button and read the newest PopupWindow from the
 * application's shadow.
 */
package com.pelnelia.szr.module.tweetlist;

import static com.pelnelia.szr.module.tweetlist.TweetListTest.hasRow;
import static com.pelnelia.szr.module.tweetlist.TweetListTest.homeFeed;
import static com.pelnelia.szr.module.tweetlist.TweetListTest.rowOnScreen;
import static com.pelnelia.szr.module.tweetlist.TweetListTest.shownList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.tweetlist.listitem.TweetItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A hot, nearby tweet's "more" menu leads to the hot list and to the nearby list. */
public class TweetActivityTest extends AppTestBase {

    @Test
    public void moreMenuOpensHotAndNearbyLists() {
        Activity main = loginWithPhone("13800000001");
        ListView feed = homeFeed(main);

        // Both entries are taken from the same tweet's menu, which offers both.
        TweetActivity hot = openFromMoreMenu(main, feed, "查看更多热门");
        assertTrue(showsText(hot.findViewById(R.id.titleBar), "热门广播"));
        ListView hotList = shownList(hot.getSupportFragmentManager().findFragmentById(R.id.container));
        assertTrue(showsText(hotList, "双皮奶"));
        assertTrue(hasRow(hotList, "大鹏较场尾"));
        assertFalse(hasRow(hotList, "车公庙附近单间转租"));
        // The hot list is requested with type "1".
        assertEquals("1", server.lastPost("tweet/hot").get("type"));

        TweetActivity nearby = openFromMoreMenu(main, feed, "查看更多附近");
        assertTrue(showsText(nearby.findViewById(R.id.titleBar), "附近广播"));
        ListView nearbyList = shownList(nearby.getSupportFragmentManager().findFragmentById(R.id.container));
        assertTrue(showsText(nearbyList, "双皮奶"));
        assertTrue(hasRow(nearbyList, "梧桐山今天云海很美"));
        assertFalse(hasRow(nearbyList, "车公庙附近单间转租"));
        // The nearby list requests tweet/tweets with is_all "0" and the user's latitude.
        assertEquals("0", server.lastPost("tweet/tweets").get("is_all"));
        assertEquals("22.5405", server.lastPost("tweet/tweets").get("latitude"));
    }

    @Test
    public void moreMenuOffersWhatTheTweetAllows() {
        ListView feed = homeFeed(loginWithPhone("13800000001"));

        // The own tweet offers delete and both "see more" entries, with no report.
        String own = menuOf(feed, "大鹏较场尾");
        assertTrue(own, own.contains("删除") && own.contains("查看更多热门") && own.contains("查看更多附近"));
        assertFalse(own, own.contains("举报"));
        // The other user's tweet offers report and the nearby entry only.
        String others = menuOf(feed, "车公庙附近单间转租");
        assertTrue(others, others.contains("举报") && others.contains("查看更多附近"));
        assertFalse(others, others.contains("删除") || others.contains("查看更多热门"));
    }

    /** The entries of the "more" menu of the tweet row showing the text. */
    private static String menuOf(ListView feed, String tweet) {
        // Rows are matched by view type and shown text, not by position.
        View row = rowOnScreen(feed, (bean, view) -> view instanceof TweetItem && showsText(view, tweet));
        row.findViewById(R.id.llMore).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup entries = (ViewGroup) menu.getContentView();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < entries.getChildCount(); i++) {
            // Each menu entry is read as a TextView, and the texts are joined with spaces so
            // contains checks run over the whole menu.
            texts.append(((TextView) entries.getChildAt(i)).getText()).append(' ');
        }
        // Close the menu, so the next lookup finds a fresh one.
        menu.dismiss();
        return texts.toString();
    }

    private static TweetActivity openFromMoreMenu(Activity main, ListView feed, String item) {
        // Always the 双皮奶 tweet, whose menu offers both the hot and the nearby entry.
        View row = rowOnScreen(feed, (bean, view) -> view instanceof TweetItem && showsText(view, "双皮奶"));
        row.findViewById(R.id.llMore).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        TweetListTest.textView(menu.getContentView(), item).performClick();
        // The list is started from the main activity, so look for it there.
        return nextActivity(main, TweetActivity.class);
    }
}
