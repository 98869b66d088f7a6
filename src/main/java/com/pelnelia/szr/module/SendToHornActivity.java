/*
 * A screen with a single text field; its right title-bar action posts the typed message, together
 * with the user id, to the app/feedback endpoint and closes the screen when the request succeeds.
 * onViewCreated inflates the layout and binds the views. onTitleRightClick builds the request
 * parameters, attaches a RequestConfig that shows loading text while the request runs, and
 * finishes the activity from the success callback.
 */
package com.pelnelia.szr.module;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.sendtweet.SendTweetEditText;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import org.json.JSONException;

public class SendToHornActivity extends BackTitleBarActivity{
    @Bind(R.id.titleBar)
    BaseTitleBar titleBar;
    @Bind(R.id.editTextSendTweet)
    SendTweetEditText editTextSendTweet;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.send_to_horn_activity);
        ButterKnife.bind(this);

    }

    @Override
    public void onTitleRightClick(View v) {
        RequestParams rp = new RequestParams();
        rp.addParam("uid", CommonPrefs.getUserId());
        rp.addParam("token", CommonPrefs.getBlankString());
        // The text is sent as it is; nothing here stops an empty message from being posted.
        rp.addParam("message", editTextSendTweet.getText().toString());
        RequestConfig config = new RequestConfig(this);
        config.setLoadingText("正在调戏");
        NetworkClient.post2(ApiUrls.apiUrl("app/feedback"), rp, new NetworkResponseHandler(config) {
            // Both arguments are ignored: a success just shows a toast and closes the screen, and
            // the activity stays open if this method never runs.
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                MessageDialogs.showShortToast("调戏成功");
                SendToHornActivity.this.finish();
            }
        });
    }
}
