/*
 * Has the owner delete a freshly posted tweet from its detail screen's title menu. It checks that
 * the server gets tweet/delete with the tweet's id and the owner's uid, that the detail closes and
 * that no list on the main screen still holds the tweet. feedHolds looks through every adapter
 * row, not only the rows on screen, and matches on the inner bean's id.
 */
package com.pelnelia.szr.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.tweetlist.TweetListItemSource;
import com.pelnelia.szr.module.tweetlist.bean.BaseIdBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The owner deletes a tweet from its detail's menu; it leaves the detail and the feed. */
public class DeleteTest extends DetailTestSupport {

    @Test
    public void ownerDeletesTweetFromDetailMenu() {
        Activity main = logIn("13800000002");
        // nanoTime makes the text unique, so the feed search finds this tweet and not one with the
        // same text from an earlier run.
        String text = "这条广播马上删除 " + System.nanoTime();
        DetailActivity detail = openOwnTweet(main, text);
        // The tweet's id is read from the request the detail made to load it.
        String id = server.lastPost("tweet/tweet").get("tweet_id");

        tap(detail.findViewById(R.id.titleLayoutRight));
        // The menu is a PopupWindow, so it is found through the application's shadow and not among
        // the dialogs.
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(findText(menu.getContentView(), "删除"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(showsText(confirm.getWindow().getDecorView(), "确定要删除吗?"));
        tap(confirm.findViewById(R.id.confirm_button));

        waitUntil("tweet/delete sent", () -> id.equals(server.lastPost("tweet/delete").get("tweet_id")));
        assertEquals("10002", server.lastPost("tweet/delete").get("uid"));
        waitUntil("the detail closes", detail::isFinishing);
        waitUntil("the tweet leaves the feed", () -> !feedHolds(main, id));
    }

    /** True when a list on the screen still has the tweet among its rows. */
    private static boolean feedHolds(Activity main, String id) {
        for (ListView list : shownLists(main)) {
            // Every adapter item counts, including rows scrolled out of view.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object row = list.getAdapter().getItem(i);
                // Rows that are not tweet items are skipped. A tweet item's inner bean is read as
                // a BaseIdBean to compare ids.
                if (row instanceof TweetListItemSource
                        && id.equals(((BaseIdBean) ((TweetListItemSource) row).getInnerBean()).getId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
