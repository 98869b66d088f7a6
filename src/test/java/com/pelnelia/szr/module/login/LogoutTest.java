/*
 * Logs the seed number in, opens the settings screen and confirms the logout dialog, then checks
 * where the session lived: the server's logout post and its token for 10001, CommonPrefs, the
 * settings screen, the guide shown next, and the TIM login.
 */
package com.pelnelia.szr.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.SettingActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.splash.GuideActivity;
import com.tencent.TIMManager;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Setting's logout, confirmed, ends the session on the server and here, and shows the guide. */
public class LogoutTest extends AppTestBase {

    /** The app keeps its preferences in statics across tests (StorageUtils): start logged out. */
    @Before
    public void startLoggedOut() {
        CommonPrefs.clearUserData(RuntimeEnvironment.getApplication());
    }

    @Test
    public void confirmedLogoutClearsSessionAndShowsGuide() {
        // This leaves user 10001 logged in; the screen it returns is not needed.
        loginWithPhone("13800000001");
        SettingActivity setting = launch(SettingActivity.class);
        pause();
        click(setting, R.id.btnLogout);

        // The logout button opens a confirmation dialog, and clicking its confirm button carries
        // out the logout.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(showsText(confirm.getWindow().getDecorView(), "确认退出"));
        confirm.findViewById(R.id.confirm_button).performClick();

        GuideActivity guide = nextActivity(setting, GuideActivity.class);
        assertEquals("10001", server.lastPost("account/logout").get("uid"));
        // The server no longer holds a token for 10001, and locally the token becomes an empty
        // string and the last user null.
        assertNull(server.tokenOf("10001"));
        assertFalse(CommonPrefs.isLoggedIn());
        assertEquals("", CommonPrefs.getToken());
        assertNull(CommonPrefs.getLastUser());
        assertTrue(setting.isFinishing());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_phone).getVisibility());
        // The TIM logout completes later than the rest, so the test polls until its login user is
        // empty.
        waitUntil("TIM logout", () -> TIMManager.getInstance().getLoginUser().isEmpty());
    }
}
