/*
 * Covers the first-run circle picker reached from the guide screen. It checks the picks, the
 * confirm button's selected state, the circle/follow request and the hand-off to the main screen.
 * Both tests start through openFromGuide, then toggle rows that rowOf finds by walking the view
 * tree. Each toggle idles the main looper, so the row text and the confirm button reflect the
 * click before the next assertion.
 */
package com.pelnelia.szr.module.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.login.AccountTestBase;
import com.pelnelia.szr.module.main.MainActivity;
import com.pelnelia.szr.module.splash.GuideActivity;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Picking the circles to follow on the first run. */
public class CircleFollowTest extends AccountTestBase {

    /** Guide "open" with no followed circle → the topics of circle/list → two picked → circle/follow → main. */
    @Test
    public void pickedCirclesAreFollowedThenMainOpens() {
        CircleFollowActivity follow = openFromGuide();
        toggle(follow, "深圳吃货");
        toggle(follow, "周末去哪");
        // With at least one circle picked, confirm turns selected; the second test shows it
        // cleared again when the picks drop back to none.
        assertTrue(follow.findViewById(R.id.btnConfirm).isSelected());
        // A picked row's button switches from "关注" to "取消".
        assertEquals("取消", followButton(follow, "深圳吃货").getText().toString());

        tap(follow, R.id.btnConfirm);
        MainActivity main = nextActivity(follow, MainActivity.class);
        // Picked circles go out as a comma-joined id list, here "1,4" for the two names.
        assertEquals("1,4", server.lastPost("circle/follow").get("circle_ids"));
        assertTrue(follow.isFinishing());
        // The repository is updated locally as well, so it holds exactly the two picks.
        ArrayList<Circle> followed = CircleRepository.getInstance().getFollowedCircles();
        assertEquals(2, followed.size());
        assertTrue(CircleRepository.getInstance().isFollowed("4"));
        // Main is asked to open on tab 0.
        assertEquals(0, main.getIntent().getIntExtra("EXTRA_TO_WHICH_TAB", -1));
    }

    /** Confirming with nothing picked (or a pick taken back) is refused by the screen, nothing is sent. */
    @Test
    public void confirmWithoutACircleIsRefused() {
        CircleFollowActivity follow = openFromGuide();
        toggle(follow, "租房");
        toggle(follow, "租房");
        assertEquals("关注", followButton(follow, "租房").getText().toString());
        assertFalse(follow.findViewById(R.id.btnConfirm).isSelected());
        // The last follow request is captured so the test can show that a refusal sends nothing
        // new.
        Map<String, String> before = server.lastPost("circle/follow");

        tap(follow, R.id.btnConfirm);
        assertEquals("至少关注一个你感兴趣的板块", ShadowToast.getTextOfLatestToast());
        // Equality with the earlier capture means no new circle/follow request reached the server.
        assertEquals(before, server.lastPost("circle/follow"));
        assertFalse(follow.isFinishing());
    }

    private static CircleFollowActivity openFromGuide() {
        GuideActivity guide = launch(GuideActivity.class);
        // With no followed circle, the guide's open button leads to the picker instead of main.
        tap(guide, R.id.btn_open);
        CircleFollowActivity follow = nextActivity(guide, CircleFollowActivity.class);
        // Waiting for a circle name makes sure circle/list has returned before any row is looked
        // up.
        waitUntil("circles listed", () -> showsText(follow.findViewById(R.id.container), "周末去哪"));
        assertTrue(showsText(follow.findViewById(R.id.container), "玩乐"));
        return follow;
    }

    /** The follow toggle in the circle's row. */
    private static TextView followButton(CircleFollowActivity follow, String circle) {
        return (TextView) rowOf(follow.findViewById(R.id.container), circle).findViewById(R.id.button);
    }

    private static void toggle(CircleFollowActivity follow, String circle) {
        followButton(follow, circle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View rowOf(View root, String circle) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            View title = root.findViewById(R.id.title);
            // findViewById also searches descendants, so a parent container would match title and
            // button too. Requiring exactly three direct children keeps the match on the row
            // itself.
            if (title != null && group.findViewById(R.id.button) != null && group.getChildCount() == 3
                    && ((TextView) title).getText().toString().equals(circle)) {
                return root;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                View row = rowOf(group.getChildAt(i), circle);
                if (row != null) {
                    return row;
                }
            }
        }
        // Null means no view under root holds a row with that name.
        return null;
    }
}
