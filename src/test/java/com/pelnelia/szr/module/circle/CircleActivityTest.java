/*
 * Opens a circle from the circle label of the first ordinary feed row and checks the circle screen
 * end to end. It covers the header, the tabs, the all and hot tab contents with the request behind
 * each, and a follow toggle round trip. The tab lists are read through the activity's allFragment
 * and hotFragment fields. Follow state is read from the button text, after each click waits for
 * the server's answer.
 */
package com.pelnelia.szr.module.circle;

import static com.pelnelia.szr.module.tweetlist.TweetListTest.hasRow;
import static com.pelnelia.szr.module.tweetlist.TweetListTest.homeFeed;
import static com.pelnelia.szr.module.tweetlist.TweetListTest.rowOnScreen;
import static com.pelnelia.szr.module.tweetlist.TweetListTest.shownList;
import static com.pelnelia.szr.module.tweetlist.TweetListTest.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.tweetlist.listitem.ListItem;

import org.junit.Test;

/** A circle from the feed's circle label, its tabs, unfollow and follow again. */
public class CircleActivityTest extends AppTestBase {

    @Test
    public void circleShowsItsTabsAndFollowToggles() {
        Activity main = loginWithPhone("13800000001");
        rowOnScreen(homeFeed(main), ListItem.class).findViewById(R.id.tvCircle).performClick();
        CircleActivity circle = nextActivity(main, CircleActivity.class);

        // The pager only gets its adapter once the circle request has returned, so the tabs are
        // not checked before then.
        waitUntil("circle tabs", () -> ((ViewPager) circle.findViewById(R.id.viewPager)).getAdapter() != null);
        assertTrue(showsText(circle.findViewById(R.id.tvCircleName), "深圳吃货"));
        assertTrue(showsText(circle.findViewById(R.id.tabStrip), "热门"));
        assertEquals("1", server.lastPost("tweet/circle").get("circle_id"));
        ListView all = shownList(circle.allFragment);
        assertTrue(showsText(all, "双皮奶"));
        // A row from another circle must be absent, which shows the list is limited to circle 1.
        assertFalse(hasRow(all, "梧桐山今天云海很美"));
        tapTab(circle.findViewById(R.id.tabStrip), "热门");
        assertTrue(hasRow(shownList(circle.hotFragment), "双皮奶"));
        // Switching to the hot tab asks for the list again, with type "1".
        assertEquals("1", server.lastPost("tweet/circle").get("type"));

        TextView followButton = (TextView) circle.findViewById(R.id.tvFollow);
        // The seeded account already follows circle 1, so the button starts as the unfollow label.
        assertEquals("取消关注", followButton.getText().toString());
        click(circle, R.id.layoutFollow);
        waitUntil("unfollowed", () -> followButton.getText().toString().equals("关注"));
        assertEquals("1", server.lastPost("circle/unfollow").get("circle_id"));
        click(circle, R.id.layoutFollow);
        waitUntil("followed", () -> followButton.getText().toString().equals("取消关注"));
        // Following again goes to circle/follow, which takes a circle_ids list, here holding a
        // single id.
        assertEquals("1", server.lastPost("circle/follow").get("circle_ids"));
    }
}
