package com.pelnelia.szr.module.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher screen, logged out, goes on to the guide, which offers both ways to log in. */
public class StartTest extends AppTestBase {

    @Test
    public void splashLeadsLoggedOutUserToGuide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(1100);
        GuideActivity guide = nextActivity(splash, GuideActivity.class);
        assertTrue(splash.isFinishing());

        View phone = guide.findViewById(R.id.btn_phone);
        View wechat = guide.findViewById(R.id.btn_wechat);
        assertEquals(View.VISIBLE, phone.getVisibility());
        assertEquals(View.VISIBLE, wechat.getVisibility());
        assertTrue(guide.findViewById(R.id.view_pager).isShown());
    }

    /** Leaving the launcher screen with back before its delay opens nothing after it. */
    @Test
    public void backOnSplashOpensNothingLater() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        idleFor(1100);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
