/*
 * Drives the home feed's "专题" navigation card through to one category's article list under
 * Robolectric. It uses the feed-walking helpers of TweetListTest and the login, activity-chaining
 * and waiting helpers of AppTestBase. The test waits for the category grid, opens one category,
 * and then checks both the rendered list and the request the server recorded.
 */
package com.pelnelia.szr.module.article;

import static com.pelnelia.szr.module.tweetlist.TweetListTest.childShowing;
import static com.pelnelia.szr.module.tweetlist.TweetListTest.hasRow;
import static com.pelnelia.szr.module.tweetlist.TweetListTest.homeFeed;
import static com.pelnelia.szr.module.tweetlist.TweetListTest.rowOnScreen;
import static com.pelnelia.szr.module.tweetlist.TweetListTest.shownList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.tweetlist.listitem.TweetNavigationItem;

import org.junit.Test;

/** The feed's "专题" card opens the article categories; a category opens its articles. */
public class ArticleListTest extends AppTestBase {

    @Test
    public void categoryOpensItsArticles() {
        Activity main = loginWithPhone("13800000001");
        childShowing(rowOnScreen(homeFeed(main), TweetNavigationItem.class), R.id.recyclerView, "专题").performClick();
        ArticleCategoryActivity categories = nextActivity(main, ArticleCategoryActivity.class);

        RecyclerView grid = (RecyclerView) categories.findViewById(R.id.list);
        // The grid fills asynchronously, so the test waits for exactly two child views before it
        // reads any text from it.
        waitUntil("categories", () -> grid.getChildCount() == 2);
        assertTrue(showsText(grid, "城市故事"));
        // The category is searched for by its text under the whole content root, not under the
        // grid reference, and clicked to start the article list.
        childShowing(categories.findViewById(android.R.id.content), R.id.list, "吃在深圳").performClick();
        ArticleListActivity articles = nextActivity(categories, ArticleListActivity.class);

        assertTrue(showsText(articles.findViewById(R.id.titleBar), "吃在深圳"));
        ListView list = shownList(articles.getSupportFragmentManager().findFragmentById(R.id.container));
        assertTrue(showsText(list, "潮汕牛肉火锅指南"));
        // A tweet from outside this category must not appear, which shows the list is filtered
        // rather than the whole feed.
        assertFalse(hasRow(list, "在深圳的第一年"));
        // The list request carries the chosen category as type "2".
        assertEquals("2", server.lastPost("tweet/articles").get("type"));
    }
}
