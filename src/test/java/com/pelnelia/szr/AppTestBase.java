package com.pelnelia.szr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnelia.szr.module.login.LoginActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * Runs the app against the stub backend (stubs/stubserver) on this machine: the JVM's HTTP proxy
 * points every http:// host the app names at it, the WeChat and UpYun base URLs at it too.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            String local = "http://127.0.0.1:" + server.port();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.setProperty("szr.wechat.url", local + "/");
        }
    }

    /**
     * Plays the device's media provider, which Robolectric lacks: the app targets an SDK below 30,
     * so Android has a camera's file:// output scanned (MediaStore "scan_file") before the camera
     * starts. The file is indexed under its own Uri.
     */
    @Before
    public void playMediaProvider() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The WeChat app on the device, signed as the WeChat SDK expects, with the entry that takes pay
     * requests.
     */
    protected static void installWechat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature(WECHAT_SIGNATURE)};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** The WeChat app hands its answer to the app's entry activity (WXEntryActivity, WXPayEntryActivity) by the SDK's channel. */
    protected static void answerFromWechat(BaseResp resp, Class<? extends Activity> entry) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        Robolectric.buildActivity(entry, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final String WECHAT_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** Runs the main looper (and its delayed tasks) until the condition holds, at most 20 s. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for: " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits out the click debounce of the app's DebouncedClickListener (wall clock): 300 ms between
     * taps, and 1 s while clicks are disabled after a screen was started (until the next one resumes).
     */
    protected static void pause() {
        sleep(1050);
    }

    /** Real time, for the app's click debounce (300 ms between taps, 1 s after a tap that started a screen). */
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until the activity starts another one of the given class, and starts it as Android would. */
    protected static <T extends Activity> T nextActivity(Activity from, Class<T> expected) {
        final Intent[] started = new Intent[1];
        waitUntil(expected.getSimpleName() + " started", () -> {
            started[0] = shadowOf(from).peekNextStartedActivity();
            return started[0] != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** True when a visible TextView under the root shows the text (or a text containing it). */
    protected static boolean showsText(View root, String text) {
        return findText(root, text) != null;
    }

    /** The visible TextView under root whose text contains the text, or null. */
    protected static TextView findText(View root, String text) {
        return find(root, text, false);
    }

    /** The visible TextView under root showing exactly the text, or null. */
    protected static TextView findExactText(View root, String text) {
        return find(root, text, true);
    }

    private static TextView find(View root, String text, boolean exact) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView) {
            String shown = ((TextView) root).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) {
                return (TextView) root;
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Scrolls the shown lists of the screen, as a finger would, until a row shows the text. */
    protected static TextView scrollToText(Activity activity, String text) {
        for (ListView list : shownLists(activity)) {
            for (int i = 0; i < list.getCount(); i++) {
                list.setSelection(i);
                idleFor(50);
                TextView found = findText(list, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The lists on the screen. */
    protected static List<ListView> shownLists(Activity activity) {
        List<ListView> lists = new ArrayList<>();
        collectLists(decor(activity), lists);
        return lists;
    }

    private static void collectLists(View root, List<ListView> lists) {
        if (!root.isShown()) {
            return;
        }
        if (root instanceof ListView) {
            if (root.getGlobalVisibleRect(new Rect())) {
                lists.add((ListView) root);
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collectLists(((ViewGroup) root).getChildAt(i), lists);
            }
        }
    }

    /**
     * Logs the phone in as a user would: Guide -> LoginActivity, the SMS code from the stub, the
     * terms box, OK. Returns the screen the login leads to (MainActivity, CircleFollowActivity or
     * SignUpActivity). Seed phones: 13800000001 (follows circles), 13800000002; any other is new.
     */
    protected static Activity loginWithPhone(String phone) {
        Intent next = shadowOf(submitLogin(phone)).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The login of loginWithPhone; returns the LoginActivity once it has started the next screen. */
    protected static LoginActivity submitLogin(String phone) {
        LoginActivity login = launch(LoginActivity.class);
        submit(login, requestCode(login, phone));
        waitUntil("login to lead on", () -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** Types the phone, taps "get code" and waits for the stub's SMS; returns the code. */
    protected static String requestCode(LoginActivity login, String phone) {
        String before = server.lastCode(phone);
        type(login, R.id.etPhoneNum, phone);
        pause();
        click(login, R.id.btnGetAuth);
        waitUntil("SMS code for " + phone, () -> server.lastCode(phone) != null
                && !server.lastCode(phone).equals(before));
        return server.lastCode(phone);
    }

    /** Types the code, ticks the terms and taps OK. */
    protected static void submit(LoginActivity login, String code) {
        type(login, R.id.etPsw, code);
        pause();
        click(login, R.id.checkBoxWrapper);
        pause();
        click(login, R.id.btnOK);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A form post to the stub server from outside the app (another phone, or a test's cleanup); the reply's data. */
    protected static JSONObject postToServer(String path, String... fields) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/v4/" + path)
                .openConnection(Proxy.NO_PROXY);
        JSONObject reply = new JSONObject(read(c, fields));
        assertEquals("", reply.getString("error"));
        return reply.optJSONObject("data");
    }

    /**
     * The web page at the URL the app's WebView loads, fetched as the WebView would (through the
     * proxy); with form fields, the page's form posted back to it. Its HTML.
     */
    protected static String webPage(String url, String... form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        String html = read(c, form);
        assertEquals(url, 200, c.getResponseCode());
        return html;
    }

    private static String read(HttpURLConnection c, String... fields) throws Exception {
        if (fields.length > 0) {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.next();
        }
    }
}
