/*
 * Covers the profile form that a first login leads to, for phone and WeChat users, through
 * AccountTestBase's helpers that fill and submit it. Each success is read off the user/location
 * and user/register posts the test server recorded, the screen started next, and CommonPrefs. The
 * third test walks the form's local checks one missing field at a time, confirms that no register
 * post goes out while any of the four is missing, and then lets the server refuse an unknown
 * invite code.
 */
package com.pelnelia.szr.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.circle.CircleFollowActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.utils.network.wechat.WechatUser;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The profile after a first phone or WeChat login, with avatar, gender and place. */
public class SignUpTest extends AccountTestBase {

    /** New phone → sign-up: avatar (gallery, crop, UpYun), name, gender, place → registered → circles. */
    @Test
    public void phoneSignUpRegistersAndOpensCircles() throws Exception {
        SignUpActivity signUp = signUpByPhone("13900006101", "小林");
        // The picked place's building name is shown on the form before the next screen is checked.
        assertEquals("福田花园", ((TextView) signUp.findViewById(R.id.tvLocation)).getText().toString());
        nextActivity(signUp, CircleFollowActivity.class);

        // The place reaches the server in its own user/location post, apart from the register
        // post.
        Map<String, String> place = server.lastPost("user/location");
        assertEquals("福田花园", place.get("building"));
        assertEquals("福田区", place.get("district"));
        Map<String, String> post = server.lastPost("user/register");
        assertEquals("小林", post.get("nickname"));
        assertEquals("m", post.get("gender"));
        assertEquals("phone", post.get("source"));
        assertEquals("13900006101", post.get("phone"));
        assertEquals("中国", post.get("country"));
        // The avatar field holds the uploaded file's path, which starts with /avatar/, and the
        // test server must hold an upload under that same path.
        String avatar = post.get("avatar_url");
        assertTrue(avatar, avatar.startsWith("/avatar/"));
        assertNotNull("avatar uploaded to UpYun", server.uploaded(avatar));
        // The saved user id is the one the server assigned to this phone.
        assertEquals(server.userIdOf("13900006101"), CommonPrefs.getUserId());
        assertTrue(signUp.isFinishing());
    }

    /** New WeChat user → profile (WeChat name, avatar and sex taken over), place → registered → bind phone. */
    @Test
    public void wechatSignUpRegistersAndAsksForPhone() {
        WechatSignUpActivity signUp = signUpByWechat("阿蓝");
        nextActivity(signUp, BindPhoneActivity.class);

        // The WeChat profile saved at login is what the register post is checked against.
        WechatUser wechat = CommonPrefs.getWechatUser();
        Map<String, String> post = server.lastPost("user/register");
        assertEquals("阿蓝", post.get("nickname"));
        assertEquals("wechat", post.get("source"));
        // A WeChat sign-up sends the openid in the phone field, since a phone is bound only
        // afterwards, and passes the WeChat avatar URL through unchanged.
        assertEquals(wechat.getOpenId(), post.get("phone"));
        assertEquals(wechat.getAvatarUrl(), post.get("avatar_url"));
        // Gender is f for a female WeChat user and m otherwise.
        assertEquals(wechat.isFemale() ? "f" : "m", post.get("gender"));
        assertEquals("卓越大厦", server.lastPost("user/location").get("building"));
        assertEquals("阿蓝", CommonPrefs.getLastUser().getNickname());
    }

    /** The form's own checks, in order (name, place, avatar, gender), then the server's word on an unknown invite code. */
    @Test
    public void incompleteFormIsRefusedAndUnknownInviteCodeShowsServerError() throws Exception {
        SignUpActivity signUp = (SignUpActivity) loginWithPhone("13900006102");
        // Keeps the last register post from before the form is used, so an unchanged value later
        // shows that no request was made.
        Map<String, String> before = server.lastPost("user/register");
        // Each press shows the toast for the first field still missing: name, then place, then
        // avatar, then gender.
        tap(signUp, R.id.tvSignIn);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.etName, "小周");
        tap(signUp, R.id.tvSignIn);
        assertEquals("请选择位置", ShadowToast.getTextOfLatestToast());

        pickPlace(signUp, "卓越大厦");
        tap(signUp, R.id.tvSignIn);
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
        pickAvatar(signUp);
        tap(signUp, R.id.tvSignIn);
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        // None of the four refusals produced a register post.
        assertEquals(before, server.lastPost("user/register"));

        pickGender(signUp, "女");
        type(signUp, R.id.etInviteCode, "NOSUCH");
        tap(signUp, R.id.tvSignIn);
        // The comparison is by reference, so a new post counts as the answer even if its fields
        // equal the old ones.
        waitUntil("register answered", () -> server.lastPost("user/register") != before);
        waitUntil("server error shown", () -> dialogShows("邀请码不存在"));
        // The request carried the chosen 女 as f, yet the screen stays open with the server's
        // error.
        assertEquals("f", server.lastPost("user/register").get("gender"));
        assertFalse(signUp.isFinishing());
    }
}
