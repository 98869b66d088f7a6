package com.pelnelia.szr.module.setting;

import android.app.Activity;
import android.view.ViewGroup;

import com.pelnelia.szr.AppTestBase;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.SettingActivity;
import com.pelnelia.szr.module.DatingWalletActivity;
import com.pelnelia.szr.module.datinguserinfo.DatingUserInfoActivity;
import com.pelnelia.szr.module.datinguserinfo.EditInfoActivity;
import com.pelnelia.szr.module.userinfo.UserInfoActivity;

import org.junit.Test;

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ProbeProfileTest extends AppTestBase {

    static String post(String path, String body) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://www.service.example/api/v4/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.getBytes("UTF-8"));
            return new String(c.getInputStream().readAllBytes(), "UTF-8");
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    static void fakeLogin(String phone) {
        post("account/phone", "phone=" + phone);
        String r = post("account/login", "phone=" + phone + "&code=" + server.lastCode(phone));
        com.google.gson.JsonObject d = new com.google.gson.JsonParser().parse(r).getAsJsonObject().getAsJsonObject("data");
        com.pelnelia.szr.module.common.CommonPrefs.setBlankString(d.get("token").getAsString());
        com.pelnelia.szr.module.common.CommonPrefs.setLastUser(new com.google.gson.Gson().fromJson(d.get("user"), com.pelnelia.szr.module.userinfo.UserBean.class));
        com.pelnelia.szr.module.common.CommonPrefs.setLastHeader(new com.google.gson.Gson().fromJson(new com.google.gson.JsonParser().parse(r).getAsJsonObject().get("header"), com.pelnelia.szr.module.common.bean.HeaderBean.class));
    }

    private static Activity openMe() {
        fakeLogin("13800000001");
        Activity main = launch(com.pelnelia.szr.module.main.MainActivity.class);
        idleFor(500);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.layoutTab);
        android.view.View me = tabs.getChildAt(4);
        me.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        me.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        idleFor(500);
        return main;
    }

    @Test
    public void profile() {
        Activity main = openMe();
        click(main, R.id.layoutUserInfo);
        DatingUserInfoActivity p = nextActivity(main, DatingUserInfoActivity.class);
        waitUntil("name", () -> showsText(p.getWindow().getDecorView(), "小鹿"));
    }

    @Test
    public void edit() {
        Activity main = openMe();
        click(main, R.id.layoutEdit);
        EditInfoActivity p = nextActivity(main, EditInfoActivity.class);
        waitUntil("name", () -> showsText(p.getWindow().getDecorView(), "小鹿"));
    }

    @Test
    public void tweets() {
        Activity main = openMe();
        click(main, R.id.layoutMyTweet);
        UserInfoActivity p = nextActivity(main, UserInfoActivity.class);
        idleFor(2000);
    }

    @Test
    public void wallet() {
        Activity main = openMe();
        click(main, R.id.layoutYueBaQianBao);
        DatingWalletActivity p = nextActivity(main, DatingWalletActivity.class);
        waitUntil("balance", () -> showsText(p.getWindow().getDecorView(), "100"));
    }

    @Test
    public void setting() {
        Activity main = openMe();
        click(main, R.id.layoutSetting);
        SettingActivity p = nextActivity(main, SettingActivity.class);
        idleFor(500);
    }

    @Test
    public void other() {
        fakeLogin("13800000001");
        android.content.Intent i = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), DatingUserInfoActivity.class);
        i.putExtra("cid", "10002");
        com.pelnelia.szr.module.userinfo.UserBean ub = new com.pelnelia.szr.module.userinfo.UserBean();
        ub.setId("10002"); ub.setNickname("阿杰");
        i.putExtra("UserBean", ub);
        DatingUserInfoActivity p = org.robolectric.Robolectric.buildActivity(DatingUserInfoActivity.class, i).setup().get();
        waitUntil("name", () -> showsText(p.getWindow().getDecorView(), "阿杰"));
        click(p, R.id.layoutTweet);
        UserInfoActivity u = nextActivity(p, UserInfoActivity.class);
        idleFor(1000);
        System.out.println("PROBE right enabled " + u.findViewById(R.id.titleLayoutRight).isEnabled());
        u.onTitleRightClick(null);
        idleFor(500);
        System.out.println("PROBE hint " + ((android.widget.TextView) u.findViewById(R.id.etAt)).getHint());
        type(u, R.id.etAt, "你好");
        try { Thread.sleep(1100); } catch (Exception e) {}
        click(u, R.id.btnSendComment);
        waitUntil("sent", () -> server.lastPost("tweet/comment") != null);
        System.out.println("PROBE post " + server.lastPost("tweet/comment"));
        idleFor(500);
        System.out.println("PROBE toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    static void debounce() { try { Thread.sleep(1100); } catch (Exception e) {} }

    @Test
    public void editFlows() {
        fakeLogin("13800000001");
        EditInfoActivity e = launch(EditInfoActivity.class);
        waitUntil("name", () -> showsText(e.getWindow().getDecorView(), "小鹿"));
        click(e, R.id.layoutNickname);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("PROBE dialog " + d);
        ((android.widget.EditText) d.findViewById(R.id.etText)).setText("小鹿鹿");
        d.findViewById(R.id.confirm_button).performClick();
        waitUntil("nick post", () -> server.lastPost("user/update") != null);
        System.out.println("PROBE post " + server.lastPost("user/update"));
        waitUntil("new name", () -> showsText(e.getWindow().getDecorView(), "小鹿鹿"));
        debounce();
        click(e, R.id.layoutGender);
        com.pelnelia.szr.module.userinfoedit.GenderDialogActvity g = nextActivity(e, com.pelnelia.szr.module.userinfoedit.GenderDialogActvity.class);
        click(g, R.id.user_info_male_ll);
        System.out.println("PROBE finishing " + g.isFinishing());
        org.robolectric.Shadows.shadowOf(e).receiveResult(new android.content.Intent(e, com.pelnelia.szr.module.userinfoedit.GenderDialogActvity.class), org.robolectric.Shadows.shadowOf(g).getResultCode(), org.robolectric.Shadows.shadowOf(g).getResultIntent());
        idleFor(500);
        System.out.println("PROBE post " + server.lastPost("user/update"));
        debounce();
        click(e, R.id.layoutSingle);
        com.pelnelia.szr.module.datinguserinfo.SingleSelectDialogActivity si = nextActivity(e, com.pelnelia.szr.module.datinguserinfo.SingleSelectDialogActivity.class);
        debounce();
        click(si, R.id.user_info_female_ll);
        org.robolectric.Shadows.shadowOf(e).receiveResult(new android.content.Intent(e, com.pelnelia.szr.module.datinguserinfo.SingleSelectDialogActivity.class), org.robolectric.Shadows.shadowOf(si).getResultCode(), org.robolectric.Shadows.shadowOf(si).getResultIntent());
        idleFor(500);
        System.out.println("PROBE post " + server.lastPost("user/update"));
        debounce();
        click(e, R.id.layoutHeight);
        d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("PROBE dialog " + d);
        d.findViewById(R.id.confirm_button).performClick();
        idleFor(500);
        System.out.println("PROBE post " + server.lastPost("user/update"));
    }

    static void shot(android.app.Activity a, String name) {
        try {
            android.view.View v = a.getWindow().getDecorView();
            v.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(854, android.view.View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 480, 854);
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(480, 854, android.graphics.Bitmap.Config.ARGB_8888);
            v.draw(new android.graphics.Canvas(b));
            try (java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/profrun/" + name + ".png")) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    static void shotDialog(android.app.Dialog d, String name) {
        try {
            android.view.View v = d.getWindow().getDecorView();
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
            v.draw(new android.graphics.Canvas(b));
            try (java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/profrun/" + name + ".png")) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    @Test
    public void shots() {
        fakeLogin("13800000001");
        android.content.Intent i = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), DatingUserInfoActivity.class);
        i.putExtra("cid", "10002");
        DatingUserInfoActivity p = org.robolectric.Robolectric.buildActivity(DatingUserInfoActivity.class, i).setup().get();
        waitUntil("name", () -> showsText(p.getWindow().getDecorView(), "阿杰"));
        idleFor(500);
        shot(p, "profile_other");
        i = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), DatingUserInfoActivity.class);
        i.putExtra("cid", "10001");
        DatingUserInfoActivity p2 = org.robolectric.Robolectric.buildActivity(DatingUserInfoActivity.class, i).setup().get();
        waitUntil("name", () -> showsText(p2.getWindow().getDecorView(), "小鹿"));
        idleFor(500);
        shot(p2, "profile_self");
        EditInfoActivity e = launch(EditInfoActivity.class);
        waitUntil("name", () -> showsText(e.getWindow().getDecorView(), "小鹿"));
        idleFor(500);
        shot(e, "edit");
        com.pelnelia.szr.module.userinfoedit.GenderDialogActvity g = launch(com.pelnelia.szr.module.userinfoedit.GenderDialogActvity.class);
        shot(g, "gender");
        com.pelnelia.szr.module.datinguserinfo.SingleSelectDialogActivity si = launch(com.pelnelia.szr.module.datinguserinfo.SingleSelectDialogActivity.class);
        shot(si, "single");
        UserInfoActivity u = launch2(UserInfoActivity.class, "EXTRA_CID", "10001");
        idleFor(1500);
        shot(u, "tweets_self");
        DatingWalletActivity w = launch(DatingWalletActivity.class);
        idleFor(500);
        shot(w, "wallet");
        SettingActivity st = launch(SettingActivity.class);
        idleFor(500);
        shot(st, "setting");
        com.pelnelia.szr.module.SendToHornActivity h = launch(com.pelnelia.szr.module.SendToHornActivity.class);
        shot(h, "horn");
        com.pelnelia.szr.module.PayDialog pd = new com.pelnelia.szr.module.PayDialog(w, "50", false);
        pd.show(); idleFor(300);
        shotDialog(pd, "paydialog");
    }

    static <T extends android.app.Activity> T launch2(Class<T> c, String k, String v) {
        android.content.Intent i = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), c);
        i.putExtra(k, v);
        return org.robolectric.Robolectric.buildActivity(c, i).setup().get();
    }
}
