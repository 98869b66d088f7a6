/*
 * Lets the user type a wish for one dating theme and submit it, returning the text to the caller
 * as the activity result. newIntent packs the theme into the intent. onViewCreated shows the
 * theme's cover and title and presets a cancelled result. The title bar's right button posts the
 * theme id and text to dating/wish. On success it sets RESULT_OK with the text under EXTRA_DATA
 * and finishes.
 */
package com.pelnelia.szr.module.datingdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.MyApplication;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.datingdetail.model.DatingTheme;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import org.json.JSONException;

public class WishActivity extends BackTitleBarActivity {
    /**
     * Result key under which the caller reads the submitted wish text.
     */
    public static final String EXTRA_DATA = "extra_data";
    private static final String EXTRA_DATING_THEME = "extra_dating_theme";

    @Bind(R.id.editText)
    EditText textEt;
    @Bind(R.id.imgCover)
    ImageView themeCoverIv;
    @Bind(R.id.tvTitle)
    TextView titleTv;

    private DatingTheme theme;

    public static Intent newIntent(Context context, DatingTheme theme) {
        Intent intent = new Intent(context, WishActivity.class);
        intent.putExtra(EXTRA_DATING_THEME, theme);
        return intent;
    }

    @Override
    protected void onViewCreated(Bundle savedState) {
        super.onViewCreated(savedState);
        setContentView(R.layout.activity_wish);
        ButterKnife.bind(this);

        // The theme extra is required; a launch without it fails on the next line, when the cover
        // is read.
        theme = (DatingTheme) getIntent().getSerializableExtra(EXTRA_DATING_THEME);
        ImageHelper.display(theme.getCover(), themeCoverIv);
        titleTv.setText(theme.getTitle());
        // Preset so that leaving by the back button, or by any path other than a successful
        // submit, reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
    }

    @Override
    public synchronized void onTitleRightClick(View v) {
        // The text is sent as typed, empty text included; only the server response decides
        // success.
        final String text = textEt.getText().toString();
        final RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("theme_id", theme.getThemeId());
        params.addParam("text", text);
        params.addParam("token", CommonPrefs.getBlankString());
        NetworkClient.post2(ApiUrls.apiUrl("dating/wish"), params, new NetworkResponseHandler(new RequestConfig(this)) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                // As in DatingWishDialogs, empty data signals success; any other payload keeps the
                // screen open and shows a toast.
                if (TextUtils.isEmpty(data)) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_DATA, text);
                    WishActivity.this.setResult(RESULT_OK, intent);
                    WishActivity.this.finish();
                } else {
                    Toast.makeText(MyApplication.getAppInstance(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
