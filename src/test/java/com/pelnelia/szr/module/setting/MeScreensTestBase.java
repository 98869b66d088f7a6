package com.pelnelia.szr.module.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.login.AccountTestBase;
import com.pelnelia.szr.module.main.MainActivity;
import com.pelnelia.szr.module.main.MainTabAdapter;

import java.io.IOException;

/**
 * Helpers of the profile, wallet and settings tests: they start on the Me tab of the main
 * screen, as the user does. The seed user 10001 (小鹿, 13800000001) serves the tests that change
 * nothing of it; a test that edits a profile signs up a user of its own.
 */
public abstract class MeScreensTestBase extends AccountTestBase {

    protected static final String SEED_PHONE = "13800000001";

    /** Logs the phone's user in and shows the Me tab of the main screen the login leads to. */
    protected static MainActivity meTab(String phone) {
        return showMe((MainActivity) loginWithPhone(phone));
    }

    /** Signs a new user up by phone (avatar, name, gender, place), then opens the app on its Me tab. */
    protected static MainActivity newUserMeTab(String phone, String nickname) throws IOException {
        signUpByPhone(phone, nickname);
        waitUntil("registered", () -> server.userIdOf(phone) != null
                && server.userIdOf(phone).equals(CommonPrefs.getUserId()));
        return showMe(launch(MainActivity.class));
    }

    private static MainActivity showMe(MainActivity main) {
        // the tab bar acts on a finger's touch; Message and Me sit one child past their ordinal
        View tab = ((ViewGroup) main.findViewById(R.id.layoutTab)).getChildAt(MainTabAdapter.TabType.Me.ordinal() + 1);
        long now = SystemClock.uptimeMillis();
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        waitUntil("Me tab", tab::isSelected);
        return main;
    }

    protected static View mePage(MainActivity main) {
        return main.getSupportFragmentManager().getFragments().get(MainTabAdapter.TabType.Me.ordinal()).getView();
    }

    /** Taps the Me tab's row and returns the screen it starts. */
    protected static <T extends Activity> T openFromMe(MainActivity main, int row, Class<T> screen) {
        settle();
        // the feed's rows have views of the same ids: the row is looked up in the Me page
        mePage(main).findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return nextActivity(main, screen);
    }

    /**
     * The app drops a tap within 300 ms (wall clock) of the last one, and any tap for a second
     * after a screen was started (until its first load ends): the tests wait that long.
     */
    protected static void settle() {
        pause();
    }

    protected static void slowTap(Activity activity, int id) {
        settle();
        click(activity, id);
    }

    protected static void slowTap(View view) {
        settle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the screen started for a result, of the given class. */
    protected static <T extends Activity> T nextForResult(Activity from, Class<T> expected) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(expected, intent).setup().get();
    }
}
