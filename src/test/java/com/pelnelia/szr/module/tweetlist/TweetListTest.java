/*
 * Robolectric tests that log in against the test server and drive the home tab's recommended list
 * and the screens it opens, checking row contents, the activities that taps start, and the
 * requests recorded by server.lastPost. The static helpers carry every test: homeFeed uses
 * findFragment to locate the list fragment whose EXTRA_TYPE is "0", and shownList then waits until
 * that fragment's wrapped adapter has rows. rowOnScreen scrolls a matching row into view and
 * returns its live view, and assertStarted pops the next intent an activity started. Other test
 * classes reuse these helpers, which is why they are public and static.
 */
package com.pelnelia.szr.module.tweetlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.AllTagActivity;
import com.pelnelia.szr.module.article.ArticleCategoryActivity;
import com.pelnelia.szr.module.articledetail.ArticleDetailActivity;
import com.pelnelia.szr.module.datingdetail.DatingDetailActivity;
import com.pelnelia.szr.module.datingdetail.DatingThemeActivity;
import com.pelnelia.szr.module.datingdetail.RecommendDatingThemeItem;
import com.pelnelia.szr.module.detail.DetailActivity;
import com.pelnelia.szr.module.news.NewsActivity;
import com.pelnelia.szr.module.tagtweet.TagTweetActivity;
import com.pelnelia.szr.module.tweetlist.bean.CheckMoreBean;
import com.pelnelia.szr.module.tweetlist.bean.NoteBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBeanWrapper;
import com.pelnelia.szr.module.tweetlist.listitem.ADListItem;
import com.pelnelia.szr.module.tweetlist.listitem.CheckMoreItem;
import com.pelnelia.szr.module.tweetlist.listitem.DatingItem;
import com.pelnelia.szr.module.tweetlist.listitem.ExtendListItem;
import com.pelnelia.szr.module.tweetlist.listitem.ListItem;
import com.pelnelia.szr.module.tweetlist.listitem.NewsListItem;
import com.pelnelia.szr.module.tweetlist.listitem.NoteItem;
import com.pelnelia.szr.module.tweetlist.listitem.SummaryItemMultiImage;
import com.pelnelia.szr.module.tweetlist.listitem.TweetItem;
import com.pelnelia.szr.module.tweetlist.listitem.TweetNavigationItem;
import com.pelnelia.szr.module.tweetlist.listitem.TweetTagItem;

import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.junit.Test;

/** The tweet list machinery on the home feed's "推荐" list: every row kind, row taps, load more, the cache, pull to refresh. */
public class TweetListTest extends AppTestBase {

    @Test
    public void recommendedFeedShowsEveryRowKind() {
        // homeFeed blocks until the first page has rows, so every lookup below sees a filled
        // adapter.
        ListView list = homeFeed(loginWithPhone("13800000001"));

        // Each pair holds a row view class and a text that the first row of that class must show
        // somewhere in its view tree.
        Object[][] kinds = {{TweetNavigationItem.class, "专题"}, {RecommendDatingThemeItem.class, "一起吃潮汕火锅"},
                {TweetItem.class, "双皮奶"}, {NoteItem.class, "关注几个圈子"}, {ADListItem.class, "梧桐山看日出"},
                {TweetTagItem.class, "#深圳美食#"}, {CheckMoreItem.class, "查看更多"},
                {NewsListItem.class, "地铁新线下月开通"}, {SummaryItemMultiImage.class, "在深圳的第一年"},
                {ExtendListItem.class, "灯光秀"}, {DatingItem.class, "一起吃潮汕火锅"}, {ListItem.class, "深圳吃货"}};
        for (Object[] kind : kinds) {
            // asSubclass throws ClassCastException for any listed class that is not a View, so the
            // table can only name view classes.
            Class<? extends View> view = ((Class<?>) kind[0]).asSubclass(View.class);
            // The simple class name is the failure message, so a failing check names the row kind
            // that lacked its text.
            assertTrue(view.getSimpleName(), showsText(rowOnScreen(list, view), (String) kind[1]));
        }
    }

    @Test
    public void rowTapsOpenTheirTargets() {
        Activity main = loginWithPhone("13800000001");
        ListView list = homeFeed(main);

        // Each tap is followed at once by assertStarted, which pops the next started intent;
        // without that step, later checks would read the intents left by earlier taps.
        rowOnScreen(list, TweetItem.class).performClick();
        assertStarted(main, DetailActivity.class);
        rowOnScreen(list, NewsListItem.class).performClick();
        assertStarted(main, DetailActivity.class);
        rowOnScreen(list, ExtendListItem.class).performClick();
        assertStarted(main, DetailActivity.class);
        ((ListItem) rowOnScreen(list, ListItem.class)).getChildAt(0).performClick();
        assertStarted(main, DetailActivity.class);
        rowOnScreen(list, ADListItem.class).performClick();
        assertStarted(main, DatingThemeActivity.class);
        rowOnScreen(list, SummaryItemMultiImage.class).performClick();
        assertStarted(main, ArticleDetailActivity.class);
        rowOnScreen(list, DatingItem.class).performClick();
        assertStarted(main, DatingDetailActivity.class);
        // Two CheckMoreItem rows exist, and the bean's type tells them apart: type 1 opens the
        // news list and type 2 opens all tags.
        rowOnScreen(list, (item, v) -> item instanceof CheckMoreBean && ((CheckMoreBean) item).getType() == 1).performClick();
        assertStarted(main, NewsActivity.class);
        rowOnScreen(list, (item, v) -> item instanceof CheckMoreBean && ((CheckMoreBean) item).getType() == 2).performClick();
        assertStarted(main, AllTagActivity.class);

        View tags = rowOnScreen(list, TweetTagItem.class);
        // childShowing only searches the RecyclerView children that are laid out, so the tag must
        // be visible inside the row; the returned intent is kept so its EXTRA_TAG can be compared.
        childShowing(tags, R.id.listTags, "深圳美食").performClick();
        assertEquals("深圳美食", assertStarted(main, TagTweetActivity.class).getStringExtra(TagTweetActivity.EXTRA_TAG));
        ((ViewGroup) tags.findViewById(R.id.listTopTag)).getChildAt(0).performClick();
        assertStarted(main, TagTweetActivity.class);
        childShowing(rowOnScreen(list, TweetNavigationItem.class), R.id.recyclerView, "专题").performClick();
        assertStarted(main, ArticleCategoryActivity.class);
    }

    @Test
    public void loadMoreAsksForRowsOlderThanTheLastShown() {
        Activity main = loginWithPhone("13800000001");
        // The type-1 "see more" row opens the news list.
        rowOnScreen(homeFeed(main), (item, v) -> item instanceof CheckMoreBean && ((CheckMoreBean) item).getType() == 1)
                .performClick();
        NewsActivity news = nextActivity(main, NewsActivity.class);
        // Only the visible fragment whose arguments carry EXTRA_TYPE "1" is taken; other pages of
        // the news activity are skipped.
        ListView local = shownList(findFragment(news.getSupportFragmentManager(), f -> f.getUserVisibleHint()
                && "1".equals(f.getArguments().getString("EXTRA_TYPE"))));
        // Before load more runs, no row shows text from the second page.
        assertFalse(hasRow(local, "东部海滨公交专线"));

        // Header and footer positions yield null items, so the loop keeps the last non-null item,
        // which is the last real row.
        TweetBeanWrapper last = null;
        for (int i = 0; i < local.getAdapter().getCount(); i++) {
            last = local.getAdapter().getItem(i) == null ? last : (TweetBeanWrapper) local.getAdapter().getItem(i);
        }
        // The wrapped adapter's count leaves out header and footer positions; it is read before
        // the click so the first page's size can be checked afterwards.
        int rowsBefore = ((HeaderViewListAdapter) local.getAdapter()).getWrappedAdapter().getCount();
        View footer = local.findViewById(R.id.listFooter);
        // Scrolling to the last adapter position brings the footer on screen, where it shows the
        // load-more text.
        local.setSelection(local.getAdapter().getCount() - 1);
        assertTrue(showsText(footer, "加载更多"));
        pause();
        footer.performClick();
        // The second page shows up asynchronously, so the test polls for it.
        waitUntil("next page", () -> hasRow(local, "东部海滨公交专线"));
        assertEquals(10, rowsBefore);
        // The request is cursor based: its timestamp is the addtime of the last row of the first
        // page, and its type repeats the list's EXTRA_TYPE.
        assertEquals(last.getInnerBean().getAddtime(), server.lastPost("tweet/news").get("timestamp"));
        assertEquals("1", server.lastPost("tweet/news").get("type"));
        // the last page: the footer hides and asks no more
        assertFalse(showsText(footer, "加载更多"));
    }

    @Test
    public void listOpenedAgainShowsItsCachedPageWithoutAsking() {
        Activity main = loginWithPhone("13800000001");
        ListView feed = homeFeed(main);
        rowOnScreen(feed, (item, v) -> item instanceof CheckMoreBean && ((CheckMoreBean) item).getType() == 1).performClick();
        NewsActivity first = nextActivity(main, NewsActivity.class);
        shownList(findFragment(first.getSupportFragmentManager(), f -> f.getUserVisibleHint()
                && "1".equals(f.getArguments().getString("EXTRA_TYPE"))));
        // The last news request is recorded here so the test can later show that reopening the
        // list left it unchanged.
        Map<String, String> asked = server.lastPost("tweet/news");
        first.finish();

        // The same "see more" row is tapped again to start a new NewsActivity, which should reuse
        // the cached page.
        rowOnScreen(feed, (item, v) -> item instanceof CheckMoreBean && ((CheckMoreBean) item).getType() == 1).performClick();
        NewsActivity again = nextActivity(main, NewsActivity.class);
        ListView local = shownList(findFragment(again.getSupportFragmentManager(), f -> f.getUserVisibleHint()
                && "1".equals(f.getArguments().getString("EXTRA_TYPE"))));
        // Idling gives any request the new screen might make time to reach the server before the
        // comparison.
        idleFor(1000);
        assertTrue(showsText(local, "地铁新线下月开通"));
        // If the reopened list had asked the server, the last recorded tweet/news post would no
        // longer equal the saved map unless its fields were identical.
        assertEquals(asked, server.lastPost("tweet/news"));
    }

    @Test
    public void pullToRefreshShowsWhatWasPostedMeanwhile() throws Exception {
        ListView feed = homeFeed(loginWithPhone("13800000001"));
        assertFalse(hasRow(feed, "今晚有人一起去看球吗"));
        // another user posts from his phone
        postToServer("tweet/compose", "uid", "10002", "circle_id", "4", "text", "今晚有人一起去看球吗");

        pullToRefresh(feed);
        waitUntil("the new tweet", () -> hasRow(feed, "今晚有人一起去看球吗"));
        // A refresh asks for the feed from the top, sending timestamp "0" rather than the cursor
        // of a row.
        assertEquals("0", server.lastPost("tweet/tweets").get("timestamp"));

        // the tweet goes again, and the feed (and its cache) with it, so that the other tests see the seed's feed
        View row = rowOnScreen(feed, (item, v) -> showsText(v, "今晚有人一起去看球吗"));
        // The row's adapter position gives its TweetBeanWrapper, and the id in that wrapper is
        // what the delete request needs.
        String id = ((TweetBeanWrapper) feed.getItemAtPosition(feed.getPositionForView(row))).getInnerBean().getId();
        postToServer("tweet/delete", "uid", "10002", "tweet_id", id);
        // A second refresh reloads the feed, and with it the cache, without the deleted tweet.
        pullToRefresh(feed);
        waitUntil("the feed without it", () -> !hasRow(feed, "今晚有人一起去看球吗"));
    }

    /** A page whose news section is empty and followed by another row still parses, with that row. */
    @Test
    public void emptyNewsSectionBeforeANoteStillParses() throws Exception {
        // The news section has an empty list and is_more 0, and a note section follows it.
        JSONArray page = new JSONArray(
                "[{\"newslist\":{\"news\":[],\"is_more\":0}},{\"note\":{\"title\":\"周末见\"}}]");
        // parseTweets turns each JSON section into row beans; the expectation is that the empty
        // news section yields no row at all.
        List<Object> rows = TweetListFragment.parseTweets(page, false);
        // Exactly one row, the note, is expected, so neither the empty section nor any placeholder
        // for it may appear.
        assertEquals(1, rows.size());
        assertTrue(rows.get(0) instanceof NoteBean);
    }

    // ---------------------------------------------------------------- helpers for the feed tests

    /** The home tab's "推荐" list, once its first page is shown. */
    public static ListView homeFeed(Activity main) {
        // A one-element array lets the polling lambda store the fragment it finds, since a lambda
        // can only capture effectively final locals.
        final TweetListFragment[] feed = new TweetListFragment[1];
        waitUntil("home feed", () -> {
            // EXTRA_TYPE "0" marks the recommended list; the search also descends into child
            // fragment managers, because the list can sit inside another fragment.
            feed[0] = (TweetListFragment) findFragment(((FragmentActivity) main).getSupportFragmentManager(),
                    f -> f instanceof TweetListFragment && "0".equals(f.getArguments().getString("EXTRA_TYPE")));
            return feed[0] != null;
        });
        return shownList(feed[0]);
    }

    /** A fragment of the manager or of its fragments' child managers. */
    public static Fragment findFragment(FragmentManager manager, Predicate<Fragment> matches) {
        // When no fragment has been added, getFragments can return null, which is treated as no
        // match.
        if (manager.getFragments() == null) {
            return null;
        }
        for (Fragment f : manager.getFragments()) {
            // The search is depth first: a fragment is tested before its children, and the first
            // match found wins.
            if (f != null && matches.test(f)) {
                return f;
            }
            // Null entries and fragments that are not added are skipped, and only an added
            // fragment's child manager is searched.
            Fragment child = f == null || !f.isAdded() ? null : findFragment(f.getChildFragmentManager(), matches);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The list of a pull-to-refresh list fragment, once it shows rows. */
    public static ListView shownList(Fragment fragment) {
        final ListView[] list = new ListView[1];
        // The fragment's view, the PullToRefreshListView and the header-wrapped adapter can all
        // appear later, so each poll looks them up again.
        waitUntil("rows of " + fragment.getClass().getSimpleName(), () -> {
            View v = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.pullToRefreshListView);
            // The pull-to-refresh widget wraps the real ListView, and getRefreshableView returns
            // it.
            list[0] = v == null ? null : ((PullToRefreshListView) v).getRefreshableView();
            // The adapter becomes a HeaderViewListAdapter only after headers or footers are added,
            // and a wrapped count above zero means the first page has arrived.
            return list[0] != null && list[0].getAdapter() instanceof HeaderViewListAdapter
                    && ((HeaderViewListAdapter) list[0].getAdapter()).getWrappedAdapter().getCount() > 0;
        });
        return list[0];
    }

    /** Scrolls the list to the first row of the kind (its view class) and returns it on screen. */
    public static View rowOnScreen(ListView list, Class<? extends View> kind) {
        // The match uses only the view class, tested against a view the adapter builds fresh for
        // each position.
        return rowOnScreen(list, (item, view) -> kind.isInstance(view));
    }

    /** Scrolls the list to the first row whose item and view match and returns it on screen. */
    public static View rowOnScreen(ListView list, BiPredicate<Object, View> matches) {
        // Adapter positions include headers and footers, and positions whose item is null are
        // skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // getView is called with no convertView, so the predicate sees a newly built view, not
            // the one on screen; the matching row is then scrolled to and returned live.
            if (item == null || !matches.test(item, list.getAdapter().getView(i, null, list))) {
                continue;
            }
            final int position = i;
            // setSelection only requests the scroll; layout follows later, so the wait below polls
            // the visible range.
            list.setSelection(position);
            waitUntil("row " + position + " on screen", () -> list.getFirstVisiblePosition() <= position
                    && list.getLastVisiblePosition() >= position);
            // Children are indexed from the first visible position: for example, position 12 with
            // first visible position 10 is child 2.
            return list.getChildAt(position - list.getFirstVisiblePosition());
        }
        // The test fails here if no position matches.
        throw new AssertionError("no such row");
    }

    /** True when some row of the list (on screen or not) shows the text. */
    public static boolean hasRow(ListView list, String text) {
        // Each row's view is built from the adapter, so rows that are scrolled off screen are also
        // found.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null && showsText(list.getAdapter().getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the tab showing the text as a finger would (the tab views act on the touch's ACTION_UP). */
    public static void tapTab(View tabStrip, String text) {
        // The tab is the parent of the TextView that shows the text.
        View tab = (View) textView(tabStrip, text).getParent();
        // Both events use time 0 and the point (0, 0), since only the down-then-up order is needed
        // for the tab to react on ACTION_UP.
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Idling the main looper runs whatever the tap posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible TextView under the root showing the text. */
    public static TextView textView(View root, String text) {
        // Only a shown TextView whose text contains the given text counts, so hidden copies of a
        // label are ignored.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Children are searched depth first in order, and the first match is returned; null
            // means no match anywhere.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Pulls the list down as a finger would, past the point where it refreshes. */
    public static void pullToRefresh(ListView list) {
        // The walk up the parents stops at the PullToRefreshListView, because that view, not the
        // inner list, handles the pull gesture.
        View parent = list;
        while (!(parent instanceof PullToRefreshListView)) {
            parent = (View) parent.getParent();
        }
        // The list must be at its top position for a downward drag to count as a pull.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The finger moves down from y 100 through y 110, 140 and so on up to 680, 20 moves of 30
        // px each, with event times offset by the same amounts so the drag has a speed.
        for (int y = 110; y <= 700; y += 30) {
            parent.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Releasing at y 700, 600 px below the touch-down point, is meant to pass the distance at
        // which the refresh starts.
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 700, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The child of a row's horizontal list that shows the text. */
    public static View childShowing(View row, int listId, String text) {
        RecyclerView recycler = (RecyclerView) row.findViewById(listId);
        // Only the RecyclerView's attached children are scanned, so an item that has not been laid
        // out is not found.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (showsText(recycler.getChildAt(i), text)) {
                return recycler.getChildAt(i);
            }
        }
        throw new AssertionError("no " + text + " in the row");
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks one start, and the
     * test fails if nothing was started.
     */
    public static Intent assertStarted(Activity from, Class<? extends Activity> target) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(target.getSimpleName() + " not started", intent);
        // The intent is returned so callers can read its extras.
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
