/*
 * Checks that the feed's navigation card opens the news screen, with one tab per news type from
 * the initialize data and each tab listing only its own news. The helpers from TweetListTest find
 * the card, the list a tab shows, and tap a tab by its title; tab() picks a tab's fragment by its
 * EXTRA_TYPE argument.
 */
package com.pelnelia.szr.module.news;

import static com.pelnelia.szr.module.tweetlist.TweetListTest.childShowing;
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
import android.widget.ListView;

import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.tweetlist.listitem.NewsItem;
import com.pelnelia.szr.module.tweetlist.listitem.TweetNavigationItem;

import org.junit.Test;

/** The feed's "新闻" card opens the news tabs of the initialize data, each with its news. */
public class NewsActivityTest extends AppTestBase {

    @Test
    public void newsCardOpensNewsTabs() {
        Activity main = loginWithPhone("13800000001");
        // The news card is the child of the navigation row's recyclerView that shows the title
        // text.
        childShowing(rowOnScreen(homeFeed(main), TweetNavigationItem.class), R.id.recyclerView, "新闻").performClick();
        NewsActivity news = nextActivity(main, NewsActivity.class);

        assertTrue(showsText(news.findViewById(R.id.tabStrip), "本地"));
        assertTrue(showsText(news.findViewById(R.id.tabStrip), "活动"));
        ListView local = shownList(tab(news, "1"));
        assertTrue(showsText(local, "地铁新线下月开通"));
        assertTrue(rowOnScreen(local, NewsItem.class).isShown());
        // The food tab's entry must be missing from the local tab, which proves that each list is
        // loaded for its own type.
        assertFalse(hasRow(local, "十家宝藏肠粉店"));

        tapTab(news.findViewById(R.id.tabStrip), "美食");
        ListView food = shownList(tab(news, "2"));
        assertTrue(showsText(food, "十家宝藏肠粉店"));
        // The latest news request after switching tabs is the food tab's, sent with type "2".
        assertEquals("2", server.lastPost("tweet/news").get("type"));
    }

    /**
     * Goes through the fragments the manager holds for the NewsListFragment whose EXTRA_TYPE
     * argument equals type; when none matches it throws an AssertionError that names the type
     * instead of returning null.
     */
    static Fragment tab(NewsActivity news, String type) {
        for (Fragment f : news.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsListFragment && type.equals(f.getArguments().getString(NewsActivity.EXTRA_TYPE))) {
                return f;
            }
        }
        throw new AssertionError("no news tab " + type);
    }
}
