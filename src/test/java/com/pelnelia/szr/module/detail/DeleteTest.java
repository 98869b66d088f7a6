package com.pelnelia.szr.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.PopupWindow;

import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestParams;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** J25: the owner deletes a tweet from its detail's menu; it leaves the detail and the feed. */
public class DeleteTest extends DetailTestSupport {

    /** The user's own tweet, posted as the compose screen posts it. */
    private static void compose(String text) {
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("token", CommonPrefs.getBlankString());
        params.addParam("text", text);
        params.addParam("circle_id", "4");
        params.addParam("is_anonymous", "0");
        final boolean[] done = {false};
        NetworkClient.post2(ApiUrls.apiUrl("tweet/compose"), params, new NetworkResponseHandler(null) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                done[0] = true;
            }
        });
        waitUntil("the tweet posted", () -> done[0]);
    }

    @Test
    public void ownerDeletesTweetFromDetailMenu() {
        Activity main = logIn("13800000002");
        String text = "这条广播马上删除 " + System.nanoTime();
        compose(text);
        tap((android.view.View) findText(decor(main), "最新").getParent());
        waitUntil("the feed shows the tweet", () -> scrollToText(main, text) != null);
        tap(rowOf(scrollToText(main, text)));
        DetailActivity detail = openNext(main, DetailActivity.class);
        waitUntil("the detail loaded", () -> server.lastPost("tweet/tweet").containsKey("tweet_id"));
        String id = server.lastPost("tweet/tweet").get("tweet_id");

        tap(detail.findViewById(R.id.titleLayoutRight));
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(findText(menu.getContentView(), "删除"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(showsText(confirm.getWindow().getDecorView(), "确定要删除吗?"));
        tap(confirm.findViewById(R.id.confirm_button));

        waitUntil("tweet/delete sent", () -> id.equals(server.lastPost("tweet/delete").get("tweet_id")));
        assertEquals("10002", server.lastPost("tweet/delete").get("uid"));
        waitUntil("the detail closes", detail::isFinishing);
        assertNull(scrollToText(main, text));
    }
}
