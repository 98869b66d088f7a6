package com.pelnelia.szr.module.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelia.szr.R;

import org.junit.Test;

/**
 * The feed's "约吧" card ("app:dating") asks the main screen for its Discover slot; the slot
 * holds the circles (DiscoverFragment), and following the link shows it without a crash.
 */
public class DatingLinkTest extends MainTestBase {

    @Test
    public void datingLinkOpensDiscoverSlot() {
        MainActivity main = loginToMain();
        View feed = main.findViewById(R.id.viewPager);
        waitUntil("the feed's cards", () -> findExactText(feed, "专题") != null);
        View card = findExactText(feed, "专题");
        while (!(card instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        RecyclerView cards = (RecyclerView) card;
        cards.scrollToPosition(3);
        waitUntil("the 约吧 card", () -> findExactText(cards, "约吧") != null);
        clickText(cards, "约吧");

        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(MainActivity.TAB_DISCOVER, link.getIntExtra(MainActivity.WHICH_TAB_EXTRA, -1));
        // MainActivity is singleTask: the running one gets the intent
        mainController.newIntent(link);
        View discover = ((ViewGroup) main.findViewById(R.id.layoutTab)).getChildAt(1);
        waitUntil("Discover tab selected", discover::isSelected);
        waitUntil("circles shown", () -> showsText(main.findViewById(R.id.rvCircleList), "深圳吃货"));
    }
}
