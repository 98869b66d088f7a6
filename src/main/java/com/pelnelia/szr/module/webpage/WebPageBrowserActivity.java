/*
 * In-app browser that hosts a WebPageFragment in flFrame under a title bar whose right button
 * shares the page. The three start methods differ only in which extras they set, and the options
 * are read back from the intent whenever they are needed rather than being stored. Page callbacks
 * fill pageTitle, which holds off sharing until the page has reported a title. The left title
 * button first lets the fragment take the back navigation.
 */
package com.pelnelia.szr.module.webpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.ShareableBean;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.share.ShareDialogActivity;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.uilibs.webview.WebPageFragment;
import com.pelnelia.szr.utils.MessageDialogs;

/**
 * params: EXTRA_URL_KEY, EXTRA_URL_SHAREABLE_KEY
 */
public class WebPageBrowserActivity extends BackTitleBarActivity implements WebPageFragment.WebPageListener {
    /**
     * An extra missing from the intent reads as false, so start leaves the title hidden, and both
     * start and startWithTitle leave web-back off.
     */
    public static final String EXTRA_SHOW_TITLE_KEY = "INTENT_EXTRA_SHOW_TITLE";
    public static final String EXTRA_URL_KEY = "INTENT_EXTRA_URL";
    /**
     * None of the start methods here set this key; when it is present, it takes priority over URL
     * sharing in onTitleRightClick.
     */
    public static final String EXTRA_SHARE_BEAN_KEY = "INTENT_EXTRA_EXTRA_SHARE_BEAN";
    public static final String EXTRA_URL_SHAREABLE_KEY = "INTENT_EXTRA_URL_SHAREABLE";
    protected WebPageFragment webFragment;
    @Bind(R.id.titleBar)
    protected BaseTitleBar titleBar;
    /**
     * Empty until onReceivedTitle2 runs; onTitleRightClick treats an empty value as a page that
     * has not finished loading.
     */
    protected String pageTitle = "";

    public static void start(Context from, String url, boolean shareable) {
        Intent intent = new Intent(from, WebPageBrowserActivity.class);
        intent.putExtra(EXTRA_URL_KEY, url);
        intent.putExtra(EXTRA_URL_SHAREABLE_KEY, shareable);
        from.startActivity(intent);
    }

    public static void startWithTitle(Context from, String url, boolean shareable, boolean showTitle) {
        Intent intent = new Intent(from, WebPageBrowserActivity.class);
        intent.putExtra(EXTRA_URL_KEY, url);
        intent.putExtra(EXTRA_URL_SHAREABLE_KEY, shareable);
        intent.putExtra(EXTRA_SHOW_TITLE_KEY, showTitle);
        from.startActivity(intent);
    }

    /**
     * Also sets the literal "EXTRA_IS_WEBVIEW_BACK" flag, which onViewCreated passes to
     * WebPageFragment.newInstance.
     */
    public static void startWithOptions(Context from, String url, boolean shareable, boolean showTitle, boolean isBackWeb) {
        Intent intent = new Intent(from, WebPageBrowserActivity.class);
        intent.putExtra(EXTRA_URL_KEY, url);
        intent.putExtra(EXTRA_URL_SHAREABLE_KEY, shareable);
        intent.putExtra(EXTRA_SHOW_TITLE_KEY, showTitle);
        intent.putExtra("EXTRA_IS_WEBVIEW_BACK", isBackWeb);
        from.startActivity(intent);
    }


    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // The right button is enabled only when the shareable extra is true; a share bean extra on
        // its own does not enable it.
        if (getIntent().getBooleanExtra(EXTRA_URL_SHAREABLE_KEY, false) == false) {
            titleBar.setRightBtnEnable(false);
        } else {
            titleBar.setRightBtnEnable(true);
        }
        boolean isBackWeb = getIntent().getBooleanExtra("EXTRA_IS_WEBVIEW_BACK", false);

        // Reuses a fragment restored after recreation rather than adding another one to flFrame.
        webFragment = (WebPageFragment) getSupportFragmentManager().findFragmentById(R.id.flFrame);
        if (webFragment == null) {
            webFragment = WebPageFragment.newInstance(getIntent().getStringExtra(EXTRA_URL_KEY), isBackWeb);
            // host the page fragment in flFrame
            getSupportFragmentManager().beginTransaction().add(R.id.flFrame, webFragment).commit();
        }
        webFragment.setPageListener(this);
    }

    protected int getLayoutId() {
        return R.layout.webpage_browse_activity;
    }

    @Override
    public void onTitleLeftClick() {
        if (webFragment == null || !webFragment.handleBackNavigation()) {
            super.onTitleLeftClick();
        }
    }

    @Override
    public void onTitleRightClick(View view) {
        // Example: tapping share before the page title has arrived shows a toast and does nothing
        // else.
        if (TextUtils.isEmpty(pageTitle)) {
            MessageDialogs.showShortToast("请网页加载完成后再试");
        } else {
            // A supplied ShareableBean takes priority; otherwise the current URL and title are
            // shared only if the shareable flag is set, and with neither present the tap does
            // nothing.
            if (getIntent().hasExtra(EXTRA_SHARE_BEAN_KEY)) {
                ShareDialogActivity.startShare(this.getBaseActivity(), (ShareableBean) getIntent().getSerializableExtra(EXTRA_SHARE_BEAN_KEY));
            } else if (getIntent().getBooleanExtra(EXTRA_URL_SHAREABLE_KEY, false)) {
                ShareDialogActivity.startShare(this, webFragment.getCurrentUrl(), pageTitle);
            }
        }
    }

    @Override
    public void onPageStarted2(WebView view) {
    }

    @Override
    public void onProgressChanged2(WebView view, int newProgress) {

    }

    @Override
    public void onReceivedTitle2(WebView webView, String title) {
        // The title text appears only when the show-title extra was true, but pageTitle is stored
        // either way, so sharing is still possible.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_TITLE_KEY, false)) {
            titleBar.setCenterText(title);
        }
        pageTitle = title;
    }

    @Override
    public void onPageFinished2(WebView view) {

    }

    @Override
    public void onReceivedError2(WebView view, String rawUrl) {

    }

}
