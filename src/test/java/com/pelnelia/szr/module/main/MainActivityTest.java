/*
 * Exercises the main screen after the seed user's login: switching tabs, the change-tab broadcast,
 * the two-press back exit, the update badges and a forced TIM offline. Tabs are changed through
 * tapTab, and results are read from the pager's current fragment, the tab views' selected state,
 * toasts and the recorded server posts. The @After hook clears the offered version and the stored
 * update, so a later test sees no update.
 */
package com.pelnelia.szr.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.im.MessageFragment;
import com.pelnelia.szr.utils.StorageUtils;
import com.tencent.TIMManager;
import com.xiaomi.market.sdk.b_2;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** The main screen: its four tabs, the change-tab broadcast, back twice, update check, force offline. */
public class MainActivityTest extends MainTestBase {

    @After
    public void noUpdateOffered() {
        // Undoes what newerVersionShowsBadges set, together with the stored update, because the
        // stores outlive a test.
        b_2.setNewestVersion(0, null);
        // the app's stores outlive a test in this JVM
        StorageUtils.putObject(CommonPrefs.newestUpdateKey, null);
    }

    @Test
    public void showsFourTabsAndSwitchesPages() {
        MainActivity main = loginToMain();
        View tabs = main.findViewById(R.id.layoutTab);
        for (String label : new String[]{"首页", "发现", "消息", "我的"}) {
            assertTrue(label, showsText(tabs, label));
        }
        // The home page's tab strip appears only once the server's tabs arrive, so the test waits
        // for 推荐 before switching away.
        waitUntil("home page", () -> main.findViewById(R.id.tabStrip) != null
                && showsText(main.findViewById(R.id.tabStrip), "推荐"));

        ViewPager pages = (ViewPager) main.findViewById(R.id.viewPager);
        tapTab(main, MainTabAdapter.TabType.Discover);
        // The adapter's item at the pager's current position must be the fragment class of the
        // tapped tab.
        assertTrue(((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()) instanceof DiscoverFragment);
        tapTab(main, MainTabAdapter.TabType.Message);
        assertTrue(((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()) instanceof MessageFragment);
        tapTab(main, MainTabAdapter.TabType.Me);
        // The Me page fills in the user's name later, hence the wait for 小鹿.
        waitUntil("Me page", () -> showsText(page(main, MeFragment.class).getView(), "小鹿"));
        // no newer version is offered: no badge
        assertEquals(View.GONE, main.findViewById(R.id.imgSmallRedTab).getVisibility());
    }

    @Test
    public void changeTabBroadcastReturnsToHome() {
        MainActivity main = loginToMain();
        tapTab(main, MainTabAdapter.TabType.Me);
        // what the sign-up and bind-phone screens send when they close
        main.sendBroadcast(new Intent(MainActivity.ACTION_CHANGE_TAB).putExtra(MainActivity.TAB_EXTRA, 1));
        // The extra value 1 must end with layoutTab's first child, the Home tab, selected, moving
        // away from the Me tab chosen before.
        View home = ((android.view.ViewGroup) main.findViewById(R.id.layoutTab)).getChildAt(0);
        waitUntil("Home tab selected", home::isSelected);
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = loginToMain();
        // The first back press only shows a toast and keeps the screen open.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // The second press reaches System.exit, which would end the test JVM; a security manager
        // that throws from checkExit turns the exit into a catchable exception that carries the
        // status.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // An empty body allows every other permission check, so only the exit is blocked.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.onBackPressed();
            fail("the second back must exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous security manager is restored even when an assertion fails, so later
            // tests run under the usual one.
            System.setSecurityManager(before);
        }
        // The screen was already finishing when the exit call was stopped.
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionShowsBadges() {
        // With version 38 and its note set, the test waits until CommonPrefs holds a newest update
        // before checking the red dot and the Me page's 发现新版本.
        b_2.setNewestVersion(38, "修复了一些问题");
        MainActivity main = loginToMain();
        waitUntil("update stored", () -> CommonPrefs.getNewestUpdate(main) != null);
        tapTab(main, MainTabAdapter.TabType.Me);
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgSmallRedTab).getVisibility());
        waitUntil("Me page badge", () -> showsText(page(main, MeFragment.class).getView(), "发现新版本"));
    }

    @Test
    public void forcedOfflineLogsOut() {
        MainActivity main = loginToMain();
        tapTab(main, MainTabAdapter.TabType.Me);
        // Kicking the user off TIM must log out on the server and locally, show the toast and
        // return to the Home tab.
        TIMManager.kickOffline();
        waitUntil("logged out", () -> !CommonPrefs.isLoggedIn());
        assertEquals("10001", server.lastPost("account/logout").get("uid"));
        assertEquals("你的账号已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
        View home = ((android.view.ViewGroup) main.findViewById(R.id.layoutTab)).getChildAt(0);
        waitUntil("Home tab selected", home::isSelected);
    }
}
