/*
 * Follows the home feed's "more tags" row to the list of all tags and opens a tag's page. It
 * checks that page's header, its two distance tabs and the tweet/tags requests behind them, and it
 * checks a tag with no tweets. The private fragment helper finds each tab's TagTweetFragment by
 * its int EXTRA_TYPE argument.
 */
package com.pelnelia.szr.module.tagtweet;

import static com.pelnelia.szr.module.tweetlist.TweetListTest.hasRow;
import static com.pelnelia.szr.module.tweetlist.TweetListTest.homeFeed;
import static com.pelnelia.szr.module.tweetlist.TweetListTest.rowOnScreen;
import static com.pelnelia.szr.module.tweetlist.TweetListTest.shownList;
import static com.pelnelia.szr.module.tweetlist.TweetListTest.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.AllTagActivity;
import com.pelnelia.szr.module.tweetlist.bean.CheckMoreBean;

import org.junit.Test;
import org.robolectric.Robolectric;

/** All tags from the feed's "more tags", a tag's page, its header and the distance switch. */
public class TagTweetTest extends AppTestBase {

    @Test
    public void allTagsLeadToATagPageWithDistanceTabs() {
        Activity main = loginWithPhone("13800000001");
        // The "more tags" row is the CheckMoreBean item of type 2.
        rowOnScreen(homeFeed(main), (item, view) -> item instanceof CheckMoreBean
                && ((CheckMoreBean) item).getType() == 2).performClick();
        AllTagActivity allTags = nextActivity(main, AllTagActivity.class);

        ListView tags = (ListView) allTags.findViewById(R.id.listView);
        // Tags load from the server, so wait for at least two rows.
        waitUntil("all tags", () -> tags.getChildCount() >= 2);
        assertTrue(showsText(tags, "周末去哪"));
        assertTrue(showsText(tags, "2人参与"));
        assertTrue(showsText(tags, "吃货的深圳地图"));
        // The first row is the tag the assertions below expect to be requested.
        tags.getChildAt(0).performClick();
        TagTweetActivity tag = nextActivity(allTags, TagTweetActivity.class);

        // Tab 0 lists the tag's tweets at distance "0"; a tweet from another tag must not appear.
        ListView city = shownList(fragment(tag, 0));
        assertTrue(showsText(tag.findViewById(R.id.tagTweetActivityHeader), "分享深圳周边好去处"));
        assertTrue(hasRow(city, "梧桐山今天云海很美"));
        assertFalse(hasRow(city, "双皮奶"));
        assertEquals("周末去哪", server.lastPost("tweet/tags").get("tag"));
        assertEquals("0", server.lastPost("tweet/tags").get("distance"));

        // Switching to the nearby tab makes a new tweet/tags request, with distance "1".
        tapTab(tag.findViewById(R.id.tabStrip), "附近广播");
        ListView nearby = shownList(fragment(tag, 1));
        assertTrue(hasRow(nearby, "大鹏较场尾"));
        assertEquals("1", server.lastPost("tweet/tags").get("distance"));
    }

    @Test
    public void tagWithoutTweetsSaysSo() {
        Activity main = loginWithPhone("13800000001");
        // The page is opened straight from its intent, with a tag no tweet uses.
        TagTweetActivity tag = Robolectric.buildActivity(TagTweetActivity.class,
                TagTweetActivity.newIntent(main, "没人说过的话题")).setup().get();

        // An empty list shows its text in the footer.
        View footer = fragment(tag, 0).getView().findViewById(R.id.listFooter);
        waitUntil("empty list", () -> showsText(footer, "没有内容"));
        assertTrue(showsText(tag.findViewById(R.id.tagTweetActivityHeader), "没人说过的话题"));
        assertEquals("没人说过的话题", server.lastPost("tweet/tags").get("tag"));
    }

    /**
     * Matches the fragment whose int EXTRA_TYPE equals the tab index, and fails the test when no
     * tab has it.
     */
    private static Fragment fragment(TagTweetActivity tag, int tab) {
        for (Fragment f : tag.getSupportFragmentManager().getFragments()) {
            if (f instanceof TagTweetFragment && f.getArguments().getInt(TagTweetFragment.EXTRA_TYPE) == tab) {
                return f;
            }
        }
        throw new AssertionError("no tab " + tab);
    }
}
