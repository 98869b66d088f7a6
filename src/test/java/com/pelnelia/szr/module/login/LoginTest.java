/*
 * Drives the phone login from the guide screen through the SMS code to the screen a login leads
 * to, against a test server object that records each post it receives. Each test starts logged
 * out, launches a screen, types and clicks, then checks the activity started next, the fields the
 * server received and what CommonPrefs now holds. A known number (13800000001, user 10001) ends on
 * MainActivity with its token saved, while an unknown one goes to SignUpActivity. The other tests
 * check that a wrong code and a malformed number keep the user on the login screen, and that the
 * two help links open web pages.
 */
package com.pelnelia.szr.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.main.MainActivity;
import com.pelnelia.szr.module.splash.GuideActivity;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The guide's phone button, the SMS code, the login and where it leads; the screen's checks. */
public class LoginTest extends AppTestBase {

    /** The app keeps its preferences in statics across tests (StorageUtils): start logged out. */
    @Before
    public void startLoggedOut() {
        // Without this, a user logged in by an earlier test would still count as logged in, and
        // checks such as isLoggedIn could pass before any login happened here.
        CommonPrefs.clearUserData(RuntimeEnvironment.getApplication());
    }

    @Test
    public void guidePhoneLoginTakesKnownUserToMain() {
        GuideActivity guide = launch(GuideActivity.class);
        click(guide, R.id.btn_phone);
        LoginActivity login = nextActivity(guide, LoginActivity.class);
        // The guide finishes once it hands off to the login screen.
        assertTrue(guide.isFinishing());

        // requestCode returns the code the server issued for this number, so the test can submit
        // exactly what the SMS would have carried.
        String code = requestCode(login, "13800000001");
        submit(login, code);

        nextActivity(login, MainActivity.class);
        // Both fields of the login post must match what was entered, so the screen neither
        // reformats the number nor alters the code.
        assertEquals("13800000001", server.lastPost("account/login").get("phone"));
        assertEquals(code, server.lastPost("account/login").get("code"));
        assertTrue(CommonPrefs.isLoggedIn());
        // 10001 is the server's user for 13800000001, and the saved token must equal the one the
        // server holds for that id.
        assertEquals("10001", CommonPrefs.getUserId());
        assertEquals(server.tokenOf("10001"), CommonPrefs.getToken());
    }

    @Test
    public void newPhoneGoesOnToSignUp() {
        // An unknown number still posts account/login, and its phone is kept in CommonPrefs for
        // the sign-up form that follows.
        assertTrue(loginWithPhone("13900000101") instanceof SignUpActivity);
        assertEquals("13900000101", server.lastPost("account/login").get("phone"));
        assertEquals("13900000101", CommonPrefs.getPhone());
    }

    @Test
    public void wrongCodeShowsTheServersErrorAndStays() {
        LoginActivity login = launch(LoginActivity.class);
        String code = requestCode(login, "13900000102");
        // Submits whichever of 000000 and 111111 differs from the issued code, so the code is
        // wrong whatever the server sent.
        submit(login, code.equals("000000") ? "111111" : "000000");

        // The error dialog appears only after the server answers, so the test polls for it rather
        // than reading it at once.
        waitUntil("error dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the server's message, and no activity is started and the login screen
        // stays open.
        assertTrue(showsText(dialog.getWindow().getDecorView(), "验证码错误"));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void malformedPhoneIsRefusedWithoutAsking() {
        LoginActivity login = launch(LoginActivity.class);
        // The number starts with 2, and the screen's own check refuses it.
        type(login, R.id.etPhoneNum, "23800000001");
        pause();
        click(login, R.id.btnGetAuth);

        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // The server issued no code for this number, which shows no code request reached it.
        assertNull(server.lastCode("23800000001"));
        pause();
        // Submitting without a fetched code is also refused on the screen, with its own toast.
        click(login, R.id.btnOK);
        assertEquals("咳咳,你还没获取验证码呢", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    /** The terms and the "can't get the code" help open their web pages. */
    @Test
    public void termsAndCodeHelpPagesOpen() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        pause();
        click(login, R.id.tvAgreement);
        // The browser screen's URL extra is passed to webPage, whose result must contain the
        // page's title; getNextStartedActivity takes that intent, so the second check reads the
        // intent the second click started.
        assertTrue(webPage(shadowOf(login).getNextStartedActivity().getStringExtra(WebPageBrowserActivity.EXTRA_URL_KEY)).contains("用户协议"));
        pause();
        click(login, R.id.tvCantGetAuth);
        assertTrue(webPage(shadowOf(login).getNextStartedActivity().getStringExtra(WebPageBrowserActivity.EXTRA_URL_KEY)).contains("收不到验证码"));
    }
}
