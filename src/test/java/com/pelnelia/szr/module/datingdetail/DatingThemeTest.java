/*
 * Drives the dating-theme screens in Robolectric against the test server: picking a theme from a
 * circle, the home feed's recommended themes, a theme's host list, and wishing on a theme and
 * withdrawing the wish. Each test logs in first and uses the returned screen only as the context
 * that builds the next intent. It then taps views, waits until the expected text shows, and reads
 * back the fields the app posted through server.lastPost. Results between screens built apart,
 * such as WishActivity's, are handed back by hand through receiveResult.
 */
package com.pelnelia.szr.module.datingdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.circle.CircleActivity;
import com.pelnelia.szr.module.composedate.SponsoreActivity;
import com.pelnelia.szr.module.main.MainActivity;

import org.junit.Test;

/** Picking a theme, recommended themes, one theme, wishing on it. */
public class DatingThemeTest extends DatingTestBase {

    /** A circle's publish-dating button lists the themes; a theme opens the composer with its title. */
    @Test
    public void circlePublishDatingPicksATheme() {
        Activity login = submitLogin("13800000001");
        // The circle id travels as the string "5", the same circle sponsorFromTheme opens the
        // chooser on.
        CircleActivity circle = start(CircleActivity.class, CircleActivity.newIntent(login, "5"));
        click(circle, R.id.tvPublishDate);
        DatingThemeSelectListActivity select = nextActivity(circle, DatingThemeSelectListActivity.class);
        waitUntil("recommended themes", () -> showsText(decor(select), "周五看场电影"));
        // The chooser's theme list is requested with type "0" when it is opened from a circle's
        // publish button.
        assertEquals("0", server.lastPost("dating/themes").get("type"));

        tapText(decor(select), "一起吃潮汕火锅");
        SponsoreActivity sponsor = nextActivity(select, SponsoreActivity.class);
        // The composer is filled from the tapped theme: its title goes into the subject field and
        // its place into the location.
        assertEquals("一起吃潮汕火锅", ((TextView) sponsor.findViewById(R.id.etSubject)).getText().toString());
        assertEquals("福田区八卦岭", ((TextView) sponsor.findViewById(R.id.tvLocation)).getText().toString());
    }

    /** The home feed's recommended themes: a card opens its theme, "更多" the whole list. */
    @Test
    public void recommendedThemesRowOpensThemeAndList() {
        Activity login = submitLogin("13800000001");
        // MainActivity is built from the intent that login started, so it gets whatever extras
        // login put on it.
        MainActivity main = start(MainActivity.class, shadowOf(login).getNextStartedActivity());
        waitUntil("recommended row", () -> showsText(decor(main), "推荐活动") && showsText(decor(main), "一起吃潮汕火锅"));

        tapText(decor(main), "一起吃潮汕火锅");
        DatingThemeActivity theme = nextActivity(main, DatingThemeActivity.class);
        waitUntil("theme page", () -> showsText(decor(theme), "一个人吃火锅太孤单"));
        // Tapping the card loads its theme page by id; "2" is the id sent for 一起吃潮汕火锅.
        assertEquals("2", server.lastPost("dating/theme").get("theme_id"));

        // The main screen is still alive behind the theme page, so its "更多 >" link can be tapped
        // next.
        tapText(decor(main), "更多 >");
        RecommendDatingThemeListActivity list = nextActivity(main, RecommendDatingThemeListActivity.class);
        waitUntil("all recommended themes", () -> showsText(decor(list), "周五看场电影")
                && showsText(decor(list), "一起吃潮汕火锅"));
    }

    /** A theme page shows the people hosting it; a host's "报名" opens that dating. */
    @Test
    public void themePageShowsHostsAndOpensTheirDating() {
        Activity login = submitLogin("13800000002");
        // Theme "3" is hosted by the logged-in user. The host row is there, but it has no "报名"
        // button.
        DatingThemeActivity theme = start(DatingThemeActivity.class, DatingThemeActivity.createIntent(login, "3"));
        waitUntil("theme and host", () -> showsText(decor(theme), "梧桐山看日出") && showsText(decor(theme), "凌晨四点半出发"));
        // his own dating: no "报名" on it
        assertNull(findExactText(decor(theme), "报名"));

        DatingThemeActivity other = start(DatingThemeActivity.class, DatingThemeActivity.createIntent(login, "2"));
        waitUntil("host 小鹿", () -> showsText(decor(other), "小鹿") && showsText(decor(other), "AA，找两个吃货"));
        // tapText climbs from the "报名" text to the nearest ancestor that has a click listener and
        // clicks it.
        tapText(decor(other), "报名");
        DatingDetailActivity detail = nextActivity(other, DatingDetailActivity.class);
        waitUntil("the dating", () -> showsText(decor(detail), "福田区八卦岭"));
    }

    /** "我想去" → WishActivity posts the wish, the page lists it; "不想去了" withdraws it. */
    @Test
    public void wishOnAThemeAndWithdrawIt() {
        Activity login = submitLogin("13800000002");
        DatingThemeActivity theme = start(DatingThemeActivity.class, DatingThemeActivity.createIntent(login, "4"));
        waitUntil("theme", () -> showsText(decor(theme), "深圳湾夜跑") && showsText(decor(theme), "我想去"));

        click(theme, R.id.layoutWish);
        WishActivity wish = nextActivity(theme, WishActivity.class);
        assertEquals("深圳湾夜跑", ((TextView) wish.findViewById(R.id.tvTitle)).getText().toString());
        type(wish, R.id.editText, "周三晚上一起跑");
        // Waits out the app's click debounce, because the wish screen opened only a moment ago.
        pause();
        click(wish, R.id.titleLayoutRight);
        // The wish screen finishes itself once the server has answered the post.
        waitUntil("wish sent", () -> wish.isFinishing());
        assertEquals("周三晚上一起跑", server.lastPost("dating/wish").get("text"));
        assertEquals("4", server.lastPost("dating/wish").get("theme_id"));
        // Robolectric does not pass results between activities built apart. The wish's result code
        // and intent are handed to the theme page by hand, and the new row appears only when this
        // result arrives.
        shadowOf(theme).receiveResult(wish.getIntent(), shadowOf(wish).getResultCode(), shadowOf(wish).getResultIntent());
        waitUntil("wish listed", () -> showsText(decor(theme), "周三晚上一起跑") && showsText(decor(theme), "不想去了"));
        // the row added on return shows under my name
        View row = scrollToText(theme, "周三晚上一起跑");
        // Climbs from the text to the row that sits directly in the ListView, so the name check
        // below stays inside that row.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        assertTrue(showsText(row, "阿杰"));

        // With a wish in place, the same button withdraws it, and a confirmation dialog comes
        // first.
        click(theme, R.id.layoutWish);
        tapText(dialogView(), "确定");
        waitUntil("wish withdrawn", () -> showsText(decor(theme), "我想去") && !showsText(decor(theme), "周三晚上一起跑"));
        // The withdrawal posts the theme id to dating/wish_cancel.
        assertEquals("4", server.lastPost("dating/wish_cancel").get("theme_id"));
    }
}
