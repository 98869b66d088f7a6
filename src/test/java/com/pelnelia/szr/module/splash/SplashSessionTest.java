/*
 * Covers launches of SplashActivity for a logged-in user and with a stored splash ad, and the
 * session refresh a launch sends to the test server. Each test starts logged out, logs in where it
 * needs to, then launches the splash and follows the activities it starts. Stored values, such as
 * the last initialize bean and the guide version preference, decide which screen comes next.
 */
package com.pelnelia.szr.module.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.main.MainActivity;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.utils.StorageUtils;
import com.tencent.TIMManager;

import java.util.Map;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;

/** The launch for a logged-in user and with a splash ad, and the session refresh it starts. */
public class SplashSessionTest extends AppTestBase {

    /** The app keeps its preferences in statics across tests (StorageUtils): start logged out. */
    @Before
    public void startLoggedOut() {
        // Preferences live in statics and outlive each test, so clear the user data before every
        // test.
        CommonPrefs.clearUserData(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loggedInLaunchShowsGuideOnceThenGoesStraightToMain() {
        loginWithPhone("13800000001");
        // A stored guide version of 0 makes the guide show on the next launch.
        StorageUtils.putPrefInt("key_logined_guide_version_code", 0); // as after an upgrade

        SplashActivity splash = launch(SplashActivity.class);
        GuideActivity guide = nextActivity(splash, GuideActivity.class);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_open).getVisibility());
        // For a logged-in user the guide offers only the open button, not phone login.
        assertEquals(View.GONE, guide.findViewById(R.id.btn_phone).getVisibility());
        click(guide, R.id.btn_open);
        nextActivity(guide, MainActivity.class);

        // The second launch skips the guide and goes straight to the main screen.
        SplashActivity again = launch(SplashActivity.class);
        nextActivity(again, MainActivity.class);
    }

    @Test
    public void tapOnSplashAdOpensItsTargetAboveTheNextScreen() {
        // Stores an initialize answer whose opening page is a skippable ad with a 3-second timeout
        // that opens a URL when tapped.
        CommonPrefs.setLastInitialize(new Gson().fromJson("{\"opening_page\": {\"cover\":"
                + " \"http://images.service.example/seed/opening/summer.png\", \"timeout\": 3, \"canskip\": 1,"
                + " \"action\": \"url\", \"action_value\": \"http://service.example/app/summer\"}}",
                InitializeBean.class));

        SplashActivity splash = launch(SplashActivity.class);
        ImageView ad = (ImageView) splash.findViewById(R.id.image);
        assertEquals(ImageView.ScaleType.FIT_CENTER, ad.getScaleType());
        ad.performClick();

        Intent target = shadowOf(splash).getNextStartedActivity(); // the last one started
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The guide is read second, so it was started first; the ad's page is started after it and
        // ends above it.
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WebPageBrowserActivity.class.getName(), target.getComponent().getClassName());
        assertTrue(target.getExtras().toString().contains("http://service.example/app/summer"));
        assertTrue(splash.isFinishing());
        // Idle past the 3-second timeout; the timer must not open the next screen a second time.
        idleFor(3100);
        assertNull("next screen opened twice", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void launchRefreshesSessionAndLogsIntoTim() {
        loginWithPhone("13800000001");
        waitUntil("TIM login after phone login", () -> "10001".equals(TIMManager.getInstance().getLoginUser()));
        // Log out of TIM, so the login the launch makes can be seen.
        TIMManager.getInstance().logout(null);
        idleFor(10);

        launch(SplashActivity.class);
        waitUntil("TIM login at launch", () -> "10001".equals(TIMManager.getInstance().getLoginUser()));

        Map<String, String> init = server.lastPost("app/initialize");
        assertEquals("10001", init.get("uid"));
        // The launch sends the token the server issued for user 10001.
        assertEquals(server.tokenOf("10001"), init.get("token"));
        InitializeBean kept = CommonPrefs.getLastInitialize();
        assertEquals("10001", kept.getUser().getId());
        assertTrue(kept.getTim_sig().startsWith("TIMSIG"));
        assertEquals("10001", CommonPrefs.getLastUser().getId());
        // The launch also keeps the user and the header; the header's balance is "10000".
        assertEquals("10000", CommonPrefs.getLastHeader().getBalance());
        assertEquals("10001", server.lastPost("push/register").get("uid"));
    }
}
