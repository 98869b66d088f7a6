package com.pelnelia.szr.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen's tests start from the seed user's login (10001 小鹿, who follows circles, so
 * the login leads to MainActivity). The app's clicks are debounced by wall time, so this login
 * lets that pass between its taps.
 */
public abstract class MainTestBase extends AppTestBase {

    protected static final String SEED_PHONE = "13800000001";

    /** The main screen loginToMain started, to hand it new intents as Android would. */
    protected static ActivityController<MainActivity> mainController;

    protected static MainActivity loginToMain() {
        LoginActivity login = submitLogin(SEED_PHONE);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        return mainController.get();
    }

    /** Taps a bottom tab as a finger would: the tab bar acts on the touch's ACTION_UP. */
    protected static void tapTab(MainActivity main, MainTabAdapter.TabType tab) {
        // Message and Me sit one child past their ordinal in layoutTab.
        int child = tab.ordinal() < MainTabAdapter.TabType.Message.ordinal() ? tab.ordinal() : tab.ordinal() + 1;
        final View view = ((ViewGroup) main.findViewById(R.id.layoutTab)).getChildAt(child);
        touch(view);
        waitUntil(tab + " tab selected", () -> view.isSelected());
    }

    /** A finger's tap on the view: down, then up. */
    protected static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen's page of the given fragment class. */
    protected static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Taps the row showing text: the nearest view around it that listens for clicks. */
    protected static void clickText(View root, String text) {
        View view = findExactText(root, text);
        assertNotNull("no text " + text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
