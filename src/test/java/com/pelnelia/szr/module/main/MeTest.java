/*
 * Checks the main screen's Me tab after the seed user's login: the user's name and place, the
 * location switch that posts user/update and changes the stored user, and the screen each row
 * opens. Every lookup goes through mePage, because the feed holds views with the same ids.
 */
package com.pelnelia.szr.module.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.DatingWalletActivity;
import com.pelnelia.szr.module.InviteActivity;
import com.pelnelia.szr.module.SettingActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.datingdetail.MyDatingActivity;
import com.pelnelia.szr.module.datinguserinfo.DatingUserInfoActivity;
import com.pelnelia.szr.module.datinguserinfo.EditInfoActivity;
import com.pelnelia.szr.module.location.LocationActivity;
import com.pelnelia.szr.module.userinfo.UserInfoActivity;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;

import org.junit.Test;

/** The Me tab shows the user, its switch hides the user's location, its rows open their screens. */
public class MeTest extends MainTestBase {

    @Test
    public void showsUserAndSwitchHidesLocation() {
        MainActivity main = loginToMain();
        tapTab(main, MainTabAdapter.TabType.Me);
        View page = mePage(main);
        waitUntil("the user", () -> showsText(page, "小鹿") && showsText(page, "南山区科技园"));

        // the seed user shows the location: the switch is off; a tap hides it
        View toggle = ((ViewGroup) page.findViewById(R.id.sbLocationVisible)).getChildAt(0);
        // The switch's first child takes the click; this tap moves the invisible flag from 0 to 1,
        // which both the server post and the stored user must show.
        toggle.performClick();
        waitUntil("hidden", () -> CommonPrefs.getLastUser().getInvisible() == 1);
        assertEquals("1", server.lastPost("user/update").get("invisible"));
        assertEquals("10001", server.lastPost("user/update").get("uid"));

        // A second tap sets it back to 0, so the switch toggles rather than only setting.
        toggle.performClick();
        waitUntil("shown again", () -> CommonPrefs.getLastUser().getInvisible() == 0);
        assertEquals("0", server.lastPost("user/update").get("invisible"));
    }

    @Test
    public void rowsOpenTheirScreens() {
        MainActivity main = loginToMain();
        tapTab(main, MainTabAdapter.TabType.Me);
        waitUntil("the user", () -> showsText(mePage(main), "小鹿"));
        // Each row is checked in turn; opens takes the next started activity, so a row that starts
        // nothing fails on a null intent.
        opens(main, R.id.layoutUserInfo, DatingUserInfoActivity.class);
        opens(main, R.id.layoutEdit, EditInfoActivity.class);
        opens(main, R.id.uivLevel, WebPageBrowserActivity.class);
        opens(main, R.id.layoutMyTweet, UserInfoActivity.class);
        opens(main, R.id.layoutWoDeHuoDong, MyDatingActivity.class);
        opens(main, R.id.layoutYueBaQianBao, DatingWalletActivity.class);
        opens(main, R.id.layoutLocation, LocationActivity.class);
        opens(main, R.id.layoutInviteFriend, InviteActivity.class);
        opens(main, R.id.layoutSetting, SettingActivity.class);
    }

    private static View mePage(MainActivity main) {
        // Finds the MeFragment among the main screen's fragments and returns its view.
        return page(main, MeFragment.class).getView();
    }

    private static void opens(MainActivity main, int row, Class<?> screen) {
        // Pauses before each click, as the app debounces clicks by wall time.
        pause();
        // the feed's rows have views of the same ids: look in the Me page
        mePage(main).findViewById(row).performClick();
        // Idling the main looper runs any work the click posted, so the started activity is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
