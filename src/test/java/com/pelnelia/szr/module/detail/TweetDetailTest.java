package com.pelnelia.szr.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.module.main.MainActivity;

import org.junit.Test;

/** J22: a feed row opens the tweet's detail with its comments. */
public class TweetDetailTest extends AppTestBase {

    @Test
    public void feedRowOpensDetailWithComments() {
        Activity main = loginWithPhone("13800000001");
        assertTrue(main instanceof MainActivity);
        String text = "梧桐山今天云海很美";
        waitUntil("the feed shows the tweet", () -> findText(main.getWindow().getDecorView(), text) != null);
        findText(main.getWindow().getDecorView(), text).performClick();
        DetailActivity detail = nextActivity(main, DetailActivity.class);
        waitUntil("the detail shows the comment", () -> showsText(detail.getWindow().getDecorView(), "下周也想去"));
        assertEquals("tweet/tweet", "1002", server.lastPost("tweet/tweet").get("tweet_id"));
    }

    static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
