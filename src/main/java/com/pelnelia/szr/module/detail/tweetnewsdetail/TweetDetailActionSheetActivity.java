/*
 * Offers report and cancel choices for a single tweet whose id arrives as an intent extra,
 * normally set through start(). onCreate throws when that extra is missing. Report posts the user
 * id and tweet id to tweet/report, shows a thank-you toast and finishes at once without waiting
 * for the response; cancel only finishes.
 */
package com.pelnelia.szr.module.detail.tweetnewsdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseSheetActivity;
import com.pelnelia.szr.utils.ToastUtils;
import com.pelnelia.szr.utils.http.RequestParams;
import com.pelnelia.szr.utils.http.HttpClient;
import com.pelnelia.szr.utils.http.ApiUrls;
import com.pelnelia.szr.module.common.UserManager;

public class TweetDetailActionSheetActivity extends BaseSheetActivity {

    public static final String EXTRA_ID_KEY = "EXTRA_ID";

    public static void start(Context context, String tweetId) {
        Intent intent = new Intent(context, TweetDetailActionSheetActivity.class);
        intent.putExtra(EXTRA_ID_KEY, tweetId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // start() always puts the key, even for a null id, and a null id passes this check.
        if (!this.getIntent().hasExtra(EXTRA_ID_KEY)) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tweet_detail_action_sheet;
    }

    @OnClick({R.id.layoutReport, R.id.layoutCancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutReport:
                reportTweet(getIntent().getStringExtra(EXTRA_ID_KEY));
                // Shown before the report request has completed.
                ToastUtils.show("举报成功,谢谢您的反馈");
                TweetDetailActionSheetActivity.this.finish();
                break;
            case R.id.layoutCancel:
                TweetDetailActionSheetActivity.this.finish();

                break;
        }
    }

    private void reportTweet(String tweetId) {
        RequestParams params = new RequestParams();
        params.put("uid", UserManager.getUser().getId());
        params.put("tweet_id", this.getIntent().getStringExtra(EXTRA_ID_KEY));
        HttpClient.request(ApiUrls.getUrl("tweet/report"), params, new ReportCallback(this, null));
    }

}
