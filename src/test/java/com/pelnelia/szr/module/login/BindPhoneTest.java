package com.pelnelia.szr.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.SettingActivity;
import com.pelnelia.szr.module.common.CommonPrefs;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Binding a phone to a WeChat account, right after its sign-up (mode 0) or later from Setting (mode 3). */
public class BindPhoneTest extends AccountTestBase {

    /** Mode 0: WeChat sign-up → bind phone: code by SMS, countdown, bound → logged in, main asked for tab 1. */
    @Test
    public void phoneBoundAfterWechatSignUp() {
        BindPhoneActivity bind = nextActivity(signUpByWechat("阿青"), BindPhoneActivity.class);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.tvLater).getVisibility());
        String uid = CommonPrefs.getUserId();
        enterCode(bind, "13900006201");
        tap(bind, R.id.btnOK);
        waitUntil("bound", bind::isFinishing);

        Map<String, String> post = server.lastPost("account/phone_binding");
        assertEquals("login", post.get("type"));
        assertEquals(uid, post.get("uid"));
        assertEquals(CommonPrefs.getWechatUser().getOpenId(), post.get("openid"));
        assertEquals(uid, server.userIdOf("13900006201"));
        assertEquals(server.tokenOf(uid), CommonPrefs.getToken());
        assertEquals("1390*****6201", CommonPrefs.getLastUser().getBindingPhone());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent changeTab = broadcasts.get(broadcasts.size() - 1);
        assertEquals("szr.intent.action.changetab", changeTab.getAction());
        assertEquals(1, changeTab.getIntExtra("tab", 0));
    }

    /** Mode 3: a WeChat user who left the bind for later binds from Setting; Setting then shows the number. */
    @Test
    public void phoneBoundFromSetting() {
        BindPhoneActivity later = nextActivity(signUpByWechat("阿橙"), BindPhoneActivity.class);
        tap(later, R.id.titleLayoutLeft);
        assertTrue(later.isFinishing());

        SettingActivity setting = launch(SettingActivity.class);
        tap(setting, R.id.layoutBindPhone);
        BindPhoneActivity bind = nextActivity(setting, BindPhoneActivity.class);
        assertEquals(View.GONE, bind.findViewById(R.id.tvLater).getVisibility());
        enterCode(bind, "13900006202");
        tap(bind, R.id.btnOK);
        waitUntil("bound", bind::isFinishing);
        assertEquals("logined", server.lastPost("account/phone_binding").get("type"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        backTo(setting);
        assertEquals("1390*****6202", ((TextView) setting.findViewById(R.id.tvBindPhone)).getText().toString());
        tap(setting, R.id.layoutBindPhone);
        assertEquals("已绑定", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The screen refuses a malformed number without a request; the code button counts down 30 s, then
     * takes taps again; a wrong code shows the server's error and binds nothing.
     */
    @Test
    public void malformedPhoneCountdownAndWrongCode() {
        BindPhoneActivity bind = nextActivity(signUpByWechat("阿灰"), BindPhoneActivity.class);
        TextView getCode = (TextView) bind.findViewById(R.id.btnGetAuth);
        type(bind, R.id.etPhoneNum, "1390000");
        tap(bind, R.id.btnGetAuth);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", getCode.getText().toString());

        type(bind, R.id.etPhoneNum, "13900006203");
        tap(bind, R.id.btnGetAuth);
        assertEquals("获取验证码(30s)", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        waitUntil("SMS code", () -> server.lastCode("13900006203") != null);
        idleFor(31000);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        String right = server.lastCode("13900006203");
        type(bind, R.id.etPsw, right.equals("000000") ? "111111" : "000000");
        tap(bind, R.id.btnOK);
        waitUntil("server error shown", () -> dialogShows("验证码错误"));
        assertNull(server.userIdOf("13900006203"));
        assertFalse(bind.isFinishing());
    }

    /** Types the phone, taps "get code" and types the code the stub sent by SMS. */
    private static void enterCode(BindPhoneActivity bind, String phone) {
        String before = server.lastCode(phone);
        type(bind, R.id.etPhoneNum, phone);
        tap(bind, R.id.btnGetAuth);
        waitUntil("SMS code for " + phone, () -> server.lastCode(phone) != null
                && !server.lastCode(phone).equals(before));
        type(bind, R.id.etPsw, server.lastCode(phone));
    }
}
