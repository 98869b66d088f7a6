package com.pelnelia.szr.module.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.login.BindPhoneActivity;
import com.pelnelia.szr.module.login.LoginActivity;
import com.pelnelia.szr.module.sendtweet.SendTweetActivity;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.utils.network.wechat.WechatUser;

import org.junit.After;
import org.junit.Test;

/** The home feed's tabs come from the server's navigations; the publish button's gates. */
public class HomeFeedTest extends MainTestBase {

    @After
    public void logOut() {
        // the app's stores outlive a test in this JVM: leave no made-up user behind
        CommonPrefs.setBlankString("");
        CommonPrefs.setLastUser(null);
        CommonPrefs.setWechatUser(null);
    }

    @Test
    public void homeFeedListsTweetsUnderServerTabs() {
        MainActivity main = loginToMain();
        waitUntil("server tabs", () -> main.findViewById(R.id.tabStrip) != null
                && showsText(main.findViewById(R.id.tabStrip), "关注")
                && showsText(main.findViewById(R.id.tabStrip), "推荐")
                && showsText(main.findViewById(R.id.tabStrip), "最新"));
        // 推荐 (type 0) is the tab shown first; its feed starts with the server's cards
        waitUntil("推荐 loaded", () -> showsText(main.findViewById(R.id.viewPager), "深圳好文章"));
        assertEquals("0", server.lastPost("tweet/tweets").get("type"));

        touch((View) findExactText(main.findViewById(R.id.tabStrip), "最新").getParent());
        waitUntil("最新 loaded", () -> "2".equals(server.lastPost("tweet/tweets").get("type")));
        // the 最新 page: the third of the home page's own pages
        Fragment newest = page(main, HomeFragment.class).getChildFragmentManager().getFragments().get(2);
        waitUntil("newest tweets", () -> showsText(newest.getView(), "东门这家糖水铺开了二十年"));
        assertEquals("10001", server.lastPost("tweet/tweets").get("uid"));
    }

    @Test
    public void publishOpensComposerForUserWithPhone() {
        MainActivity main = loginToMain();
        click(main, R.id.tvPublish);
        assertEquals(SendTweetActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publishAsksLoggedOutUserToLogIn() {
        logOut();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tvPublish);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publishSendsWechatUserWithoutPhoneToBindOne() {
        // what a WeChat sign-up leaves: a user with no bound phone, the WeChat profile, a token
        Gson gson = new Gson();
        CommonPrefs.setBlankString("wechat-token");
        CommonPrefs.setLastUser(gson.fromJson("{\"id\":\"10002\",\"nickname\":\"阿杰\"}", UserBean.class));
        CommonPrefs.setWechatUser(gson.fromJson("{\"openid\":\"o-ajie\",\"nickname\":\"阿杰\"}", WechatUser.class));
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tvPublish);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o-ajie", next.getStringExtra("extra_openid"));
    }
}
