/*
 * Logs in as the seed user, switches to the Discover tab, waits for the circles the server lists
 * and clicks entries, checking which screen opens and which circle id it receives.
 */
package com.pelnelia.szr.module.main;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.circle.CircleActivity;
import com.pelnelia.szr.module.circle.TopicCircleActivity;

import org.junit.Test;

/** The Discover tab lists the server's circles; a circle and the topic strip open their screens. */
public class DiscoverTest extends MainTestBase {

    @Test
    public void discoverListsCirclesAndOpensOne() {
        MainActivity main = loginToMain();
        tapTab(main, MainTabAdapter.TabType.Discover);
        View list = main.findViewById(R.id.rvCircleList);
        // The list fills in after the tab switch, so the test waits for three known circle names
        // before clicking; the list request carries the seed user's uid.
        waitUntil("circles listed", () -> showsText(list, "生活") && showsText(list, "深圳吃货")
                && showsText(list, "周末去哪"));
        assertEquals("10001", server.lastPost("circle/list").get("uid"));

        clickText(list, "租房");
        CircleActivity circle = nextActivity(main, CircleActivity.class);
        // The circle id arrives as a string extra, and 租房 is id 2 in the server's data.
        assertEquals("2", circle.getIntent().getStringExtra("extra_circle_id"));
        waitUntil("the circle's page", () -> showsText(circle.getWindow().getDecorView(), "租房"));
    }

    @Test
    public void topicStripOpensAllItsCircles() {
        MainActivity main = loginToMain();
        tapTab(main, MainTabAdapter.TabType.Discover);
        View list = main.findViewById(R.id.rvCircleList);
        waitUntil("topic strip", () -> showsText(list, "全部"));

        // 全部 in the topic strip opens a screen of that topic's circles, where 约吧 has id 5.
        clickText(list, "全部");
        TopicCircleActivity topic = nextActivity(main, TopicCircleActivity.class);
        View circles = topic.findViewById(R.id.rvCircle);
        waitUntil("the topic's circles", () -> showsText(circles, "周末去哪") && showsText(circles, "约吧"));
        clickText(circles, "约吧");
        CircleActivity circle = nextActivity(topic, CircleActivity.class);
        assertEquals("5", circle.getIntent().getStringExtra("extra_circle_id"));
    }
}
