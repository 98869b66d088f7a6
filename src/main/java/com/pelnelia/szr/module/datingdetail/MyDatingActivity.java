/*
 * Opens the user's own dates as an authenticated web page inside the shared web browser screen. It
 * swaps the title bar's right image for a text button that opens a second authenticated page.
 */
package com.pelnelia.szr.module.datingdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.utils.net.ApiUrls;

public class MyDatingActivity extends WebPageBrowserActivity {

    /**
     * The extra keys are plain strings that WebPageBrowserActivity is expected to read, so they
     * must match its keys exactly.
     */
    public static Intent createIntent(Context context, boolean shareable, boolean showTitleBar, boolean supportBack){
        Intent intent = new Intent(context, MyDatingActivity.class);
        intent.putExtra("INTENT_EXTRA_URL", ApiUrls.authenticatedUrl("/dating/mydates"));
        intent.putExtra("INTENT_EXTRA_URL_SHAREABLE", shareable);
        intent.putExtra("INTENT_EXTRA_SHOW_TITLE", showTitleBar);
        intent.putExtra("EXTRA_IS_WEBVIEW_BACK", supportBack);
        return intent;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        titleBar.hideRightImage();
        // The right button leads to the reviews (onTitleRightClick); super hid it as the page is
        // not shareable.
        titleBar.setRightText("评价");
        // Without this the text button would stay disabled, as the base class left it.
        titleBar.setRightBtnEnable(true);
    }

    @Override
    public void onTitleRightClick(View view) {
        super.onTitleRightClick(view);
        // The base handler runs first, then the dating/reviews page opens in a new browser screen.
        WebPageBrowserActivity.startWithTitle(this, ApiUrls.authenticatedUrl("/dating/reviews"), false, true);
    }
}
