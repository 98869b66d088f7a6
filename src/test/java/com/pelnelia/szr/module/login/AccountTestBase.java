package com.pelnelia.szr.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.location.LocationActivity;
import com.pelnelia.szr.module.splash.GuideActivity;
import com.pelnelia.szr.module.wechat.WechatLoginManager;
import com.pelnelia.szr.utils.location.LocationManager;
import com.pelnelia.szr.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Base64;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the sign-up, bind, circle-follow and location tests. */
public abstract class AccountTestBase extends AppTestBase {

    /** The app keeps its preferences in statics across tests (StorageUtils): start logged out, no place or fix kept. */
    @Before
    public void startAsNewDevice() throws Exception {
        CommonPrefs.clearUserData(RuntimeEnvironment.getApplication());
        CommonPrefs.setPositionBeforeRegister(null);
        LocationManager.saveLastLocation(null);
        // WechatLoginManager's singleton keeps the WeChat API of the Application it was first made
        // with (one per process on a device, one per test here): each test gets its own.
        Field holder = Class.forName(WechatLoginManager.class.getName() + "$SingletonHolder").getDeclaredField("INSTANCE");
        holder.setAccessible(true);
        CommonPrefs.unregisterEventBus(holder.get(null));
        Constructor<WechatLoginManager> make = WechatLoginManager.class.getDeclaredConstructor();
        make.setAccessible(true);
        holder.set(null, make.newInstance());
    }

    /** A 4x4 PNG, the picture the gallery and the cropper hand back. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGM4EWADRwzEcQAxkhVB/dKiCQAAAABJRU5ErkJggg==");

    /** The certificate the WeChat SDK checks on the WeChat app before it hands it a request. */

    protected static void tap(Activity activity, int id) {
        pause();
        click(activity, id);
    }

    /** True once the latest dialog (the app's MessageDialog, as for a server error) shows the text. */
    protected static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && showsText(dialog.getWindow().getDecorView(), text);
    }

    /** The activity comes to the front again (after the screen it started has finished). */
    protected static void backTo(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The gallery and then the cropper, played: each hands back a small PNG. */
    protected static void pickAvatar(Activity activity) throws IOException {
        click(activity, R.id.imgAvatar);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        write(Uri.fromFile(picked));
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("crop not started", crop);
        write((Uri) crop.intent.getParcelableExtra("com.yalantis.ucrop.OutputUri"));
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        shadowOf(activity).clearNextStartedActivities();
    }

    private static void write(Uri uri) throws IOException {
        File file = new File(uri.getPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
    }

    /** Taps the sign-up form's gender row, then the gender in its popup. */
    protected static void pickGender(Activity activity, String gender) {
        ((ViewGroup) activity.findViewById(R.id.layoutInfo)).getChildAt(0).performClick();
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < popup.getChildCount(); i++) {
            if (showsText(popup.getChildAt(i), gender)) {
                popup.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no gender " + gender);
    }

    /** Taps the place's row in the location screen's list. */
    protected static void tapPlace(LocationActivity location, String place) {
        ListView list = (ListView) location.findViewById(R.id.listView);
        waitUntil("place " + place, () -> showsText(list, place));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvLocationName)).getText().toString().equals(place)) {
                list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + place);
    }

    /** Opens the form's place row, taps the place in the location screen, saves it and comes back. */
    protected static void pickPlace(Activity form, String place) {
        tap(form, R.id.tvLocation);
        LocationActivity location = nextActivity(form, LocationActivity.class);
        tapPlace(location, place);
        tap(location, R.id.titleLayoutRight);
        waitUntil("place saved", location::isFinishing);
        backTo(form);
    }

    /** Sign-up by phone up to CircleFollowActivity: avatar, name, gender, place. Returns the sign-up screen. */
    protected static SignUpActivity signUpByPhone(String phone, String nickname) throws IOException {
        SignUpActivity signUp = (SignUpActivity) loginWithPhone(phone);
        pickAvatar(signUp);
        type(signUp, R.id.etName, nickname);
        pickGender(signUp, "男");
        pickPlace(signUp, "福田花园");
        tap(signUp, R.id.tvSignIn);
        return signUp;
    }

    /** WeChat login of a new WeChat user, then its profile up to the register tap: place picked. */
    protected static WechatSignUpActivity signUpByWechat(String nickname) {
        installWechat();
        GuideActivity guide = launch(GuideActivity.class);
        tap(guide, R.id.btn_wechat);
        answerWechatAuth(nickname);
        WechatSignUpActivity signUp = nextActivity(guide, WechatSignUpActivity.class);
        pickPlace(signUp, "卓越大厦");
        tap(signUp, R.id.tvSignIn);
        return signUp;
    }

    /**
     * The WeChat app's part of an authorisation: it takes the app's SendAuth request and answers
     * WXEntryActivity with the code of the WeChat user of that nickname (the stub's OAuth server
     * knows the code).
     */
    protected static void answerWechatAuth(String nickname) {
        Application app = RuntimeEnvironment.getApplication();
        waitUntil("SendAuth handed to WeChat", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && "com.tencent.mm".equals(next.getComponent().getPackageName());
        });
        shadowOf(app).getNextStartedActivity();
        sendWechatResp(0, server.wechatCode(nickname));
    }

    /** The WeChat app's answer: a SendAuth.Resp sent to the app's WXEntryActivity by the SDK's channel. */
    protected static void sendWechatResp(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "none";
        resp.errCode = errCode;
        answerFromWechat(resp, WXEntryActivity.class);
    }

}
