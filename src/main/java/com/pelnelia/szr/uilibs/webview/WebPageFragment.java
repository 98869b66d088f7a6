/*
 * Fragment hosting a VideoEnabledWebView with a thin progress strip, an error overlay that reloads
 * on tap, fullscreen video support and back-key handling. initData wires the views and a
 * FullscreenChromeClient subclass, then loads the URL from the arguments. loadUrl installs a fresh
 * WebPageClient, resets the error state and starts a 60-second timeout. Progress, title, finish
 * and error events feed updateProgressBar, the error overlay and an optional WebPageListener.
 * currentUrl is shared state: it is set from the arguments, updated by each non-routed navigation
 * and by back navigation, and reused for reload and retry; app-scheme links go to UrlRouter
 * instead of loading.
 */
package com.pelnelia.szr.uilibs.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseActivity;
import com.pelnelia.szr.base.BaseFragment;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.ScreenUtils;
import com.pelnelia.szr.utils.ViewUtil;

public class WebPageFragment extends BaseFragment implements BaseActivity.BackPressListener {
    protected VideoEnabledWebView webView;
    private ProgressBar progressBar;
    private View progressView;
    private FullscreenChromeClient chromeClient;
    private String currentUrl = "";
    private View errorView;
    private WebPageListener pageListener;
    public static final String KEY_URL = "EXTRA_URL";
    public static final String KEY_WEBVIEW_BACK = "EXTRA_IS_WEBVIEW_BACK";
    /**
     * Seconds before timeoutTask checks progress; onPageLoadStarted converts this to milliseconds.
     */
    public static final int LOAD_TIMEOUT_SECONDS = 60;

    private boolean hasLoadError = false; // 网页是否加载失败

    /**
     * Latest progress reported by the chrome client. It is -1 right after loadUrl until the first
     * update arrives.
     */
    protected int progress = -1;

    // 重定向标记
    private boolean redirecting = false;

    public static WebPageFragment newInstance(String url) {
        return newInstance(url, false);
    }

    /**
     * Passing the URL through arguments lets it survive fragment recreation. initData reads
     * KEY_URL only while currentUrl is still empty.
     */
    public static WebPageFragment newInstance(String url, boolean isWebViewBack) {
        Bundle data = new Bundle();
        data.putString(KEY_URL, url);
        data.putBoolean(KEY_WEBVIEW_BACK, isWebViewBack);

        WebPageFragment fragment = new WebPageFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (chromeClient != null) {
            // 暂停视频
            chromeClient.pauseVideo();
        }

        // Pauses the WebView's processing while the fragment is not resumed; onResume undoes this.
        if (webView != null) {
            webView.onPause();
        }
    }

    public void setPageListener(WebPageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.uilib_webpage_browser_fragment;
    }

    @Override
    protected void initData() {
        // Registers for back presses only when the host is a BackTitleBarActivity.
        if (getActivity() instanceof BackTitleBarActivity) {
            ((BackTitleBarActivity)getActivity()).addBackPressListener(this);
        }
        webView = (VideoEnabledWebView) rootView.findViewById(R.id.webView);
        webView.setHorizontalScrollBarEnabled(false); //水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        // A download is handed to whatever app handles ACTION_VIEW for its URL instead of being
        // saved by the WebView.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.i("BaseWebTest","url:" + url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        errorView = rootView.findViewById(R.id.layoutError);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 重新加载
                loadUrl(currentUrl);
            }
        });

        View nonVideoLayout = rootView.findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) rootView.findViewById(R.id.videoLayout);
        // FullscreenChromeClient shows fullscreen video in videoLayout; nonVideoLayout and
        // loadingView are passed to it alongside.
        videoLayout.setBackgroundColor(getResources().getColor(R.color.black));
        videoLayout.setVisibility(View.VISIBLE);

        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
        progressView = rootView.findViewById(R.id.progressView);
        View loadingView = getLayoutInflater(null).inflate(R.layout.uilib_webpage_view_loading_video, null);
        // The chrome client must exist before setupWebView runs, because setupWebView hands it to
        // webView.setWebChromeClient.
        chromeClient = new FullscreenChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Order: progress strip first, then the listener, then onWebProgressChanged, which
                // records progress and may hide the overlay.
                updateProgressBar(newProgress);

                if (pageListener != null) {
                    pageListener.onProgressChanged2(view, newProgress);
                }

                onWebProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                MessageDialogs.showNoticeDialog((Context) getActivity(), message);
                // confirm() resolves the page's alert() at once, so script resumes without waiting
                // for the notice dialog to close.
                result.confirm();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                if (pageListener != null) {
                    pageListener.onReceivedTitle2(view, title);
                }
            }
        };

        chromeClient.setFullscreenListener(new FullscreenChromeClient.FullscreenListener() {
            @Override
            public void onFullscreenChanged(boolean fullscreen) {
                // Entering fullscreen sets FLAG_FULLSCREEN and FLAG_KEEP_SCREEN_ON on the host
                // window. Leaving clears both bits with &= ~ and leaves the other flags intact.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= 14) {
                    }
                } else {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= 14) {
                    }
                }
            }
        });

        // Runs before the first loadUrl so the chrome client is in place for its progress events.
        setupWebView();

        // A currentUrl already set in this instance, for example by an earlier navigation, takes
        // precedence over the argument when the view is rebuilt.
        if (TextUtils.isEmpty(currentUrl) && getArguments() != null) {
            currentUrl = getArguments().getString(KEY_URL, "");
        }

        if (!TextUtils.isEmpty(currentUrl)) {
            loadUrl(currentUrl);
        }else {
            // With no URL, progress 0 hides the strip.
            updateProgressBar(0);
        }
    }

    private void setupWebView() {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 禁止长按
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(chromeClient);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    private boolean reloading = false;
    /**
     * reloading keeps the error overlay visible during the retry until onWebPageStarted or
     * showLoadError clears the flag.
     */
    public void reload() {
        if (!TextUtils.isEmpty(currentUrl)) {
            reloading = true;
            loadUrl(currentUrl);
        }
    }

    public void loadUrl(String url) {
        if (url.startsWith("www")) {
            url = "http://" + url;
        }
        if (webView != null) {
            webView.loadUrl(url);
            // Each load replaces the client with a new WebPageClient; the client keeps no state of
            // its own.
            webView.setWebViewClient(new WebPageClient());
            onPageLoadStarted();
        }
        // These resets run even when webView is null, so a later page start sees no leftover error
        // or progress.
        hasLoadError = false;
        this.progress = -1;
    }

    private Handler handler = new Handler();
    protected void onPageLoadStarted() {
        // Removing first keeps a single pending timeout, so each load restarts the window of 60 *
        // 1000L = 60000 ms.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, LOAD_TIMEOUT_SECONDS * 1000L);

        // During a reload the overlay stays up until progress or page finish hides it.
        if (!reloading) {
            errorView.setVisibility(View.GONE);
        }

        if (pageListener != null) {
            pageListener.onPageStarted2(this.webView);
        }
    }

    // 加载超时
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // The timeout counts only if progress is still below 30 after 60 seconds. A slow page
            // that has passed 30 is left to finish.
            if (webView.getProgress() < 30) {
                showLoadError("加载超时");
                webView.stopLoading();
            }
        }
    };

    /**
     * Sets hasLoadError so that onWebPageStarted and the delayed check in onWebProgressChanged
     * keep the overlay shown. The overlay text is fixed; the error detail goes only to the debug
     * toast and the listener.
     */
    protected void showLoadError(String error) {
        hasLoadError = true;
        reloading = false;
        updateProgressBar(0);

        // 简单的错误层
        errorView.setVisibility(View.VISIBLE);
        TextView textViewProgressTip = (TextView)errorView.findViewById(R.id.textViewProgressTip);
        textViewProgressTip.setText("加载失败,点击屏幕重新加载");
        MessageDialogs.showDebugToast("加载失败 " + error);

        if (pageListener != null) {
            pageListener.onReceivedError2(webView, error);
        }
    }

    // 更新进度条
    private int lastProgress = 0;
    /**
     * Width is the screen width scaled by progress: at 45 on a 1080 px screen, 1080 * 0.45 = 486
     * px. At 100 the strip fills the width and hides 100 ms later. A second 100 in a row returns
     * early so the hide is not posted twice, and 0 or below hides the strip. progressBar is set
     * GONE on every call.
     */
    private void updateProgressBar(int newProgress) {
        progressBar.setVisibility(View.GONE);

        int width = ScreenUtils.getScreenWidth(getActivity());
        if (newProgress > 0 && newProgress != 100) {
            progressView.setVisibility(View.VISIBLE);
            ViewUtil.setWidth(progressView, (int) (width * (newProgress / 100.0)));
        }else if (newProgress == 100 && lastProgress == 100) {
            return;
        }else if (newProgress == 100) { // 加载完成后延时隐藏
            progressView.setVisibility(View.VISIBLE);
            ViewUtil.setWidth(progressView, width);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressView.setVisibility(View.GONE);
                }
            }, 100L);
            lastProgress = newProgress;
            return;
        }else {
            progressView.setVisibility(View.GONE);
        }
        lastProgress = newProgress;
    }

    // 进度超过30%且未完成时，延迟隐藏错误界面
    protected void onWebProgressChanged(WebView view, int newProgress) {
        // Between 31 and 99, the overlay is hidden 500 ms later unless an error has been recorded
        // by then. This is what clears an overlay kept up during a reload.
        this.progress = newProgress;

        if (newProgress > 30 && newProgress != 100) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!hasLoadError) {
                        errorView.setVisibility(View.GONE);
                    }
                }
            }, 500);
        }
    }

    /**
     * 处理完成
     */
    protected void onWebPageStarted(WebView view) {
        // Called from onPageFinished. It clears reloading, then either hides the overlay or, if an
        // error was recorded, shows it again with an empty detail.
        reloading = false;
        if (!hasLoadError) {
            errorView.setVisibility(View.GONE);
        }else {
            showLoadError("");
        }
    }

    @Override
    public boolean interceptBack() {
        return handleBackNavigation();
    }

    /**
     * Steps the WebView back only when redirecting is set or currentUrl ends with '#redirect', no
     * fullscreen custom view is shown, and history exists. Otherwise it returns false, so the back
     * press is not intercepted.
     */
    public boolean handleBackNavigation() {
        boolean intercept = false;
        // 当返回的URL有#redirect标记
        if ((redirecting || this.isRedirectUrl()) && !this.chromeClient.hasCustomView()) {
            if(webView.canGoBack()){
                // 记录上一页的URL
                if (webView.copyBackForwardList().getSize() > 1) {
                    // Index currentIndex - 1 is the entry goBack will show. With history [A,
                    // B#redirect] at index 1, currentUrl becomes A, so isRedirectUrl then judges
                    // the page being returned to.
                    currentUrl = webView.copyBackForwardList().getItemAtIndex(webView.copyBackForwardList().getCurrentIndex() - 1).getUrl();
                }
                webView.goBack();
                intercept = true;
            }
        }
        return intercept;
    }

    private boolean isRedirectUrl() {
        if (TextUtils.isEmpty(this.currentUrl)) {
            return false;
        }
        return this.currentUrl.endsWith("#redirect");
    }


    class WebPageClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Shows the overlay with the WebView's error description, which also reaches the
            // listener.
            showLoadError(description);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Forces the strip to 100 even if the chrome client already reported it. The
            // lastProgress check makes the second call return early.
            updateProgressBar(100);

            if (pageListener != null) {
                pageListener.onPageFinished2(view);
            }

            onWebPageStarted(view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled;

            // Routed app-scheme URLs return true and neither load nor change currentUrl. Other
            // URLs are recorded in currentUrl and passed to the default, which returns false so
            // the WebView loads them.
            if (UrlRouter.route(getActivity(), WebPageFragment.this, url)) {
                handled = true;
            }else {
                currentUrl = url;

                handled = super.shouldOverrideUrlLoading(view, url);
            }

            return handled;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    public VideoEnabledWebView getWebView() {
        return webView;
    }

    /**
     * Callbacks the fragment forwards: onPageStarted2 on each loadUrl that has a WebView, progress
     * and title from the chrome client, finish from WebPageClient, and errors from showLoadError,
     * including the timeout.
     */
    public interface WebPageListener {
        void onPageStarted2(WebView webView);
        void onProgressChanged2(WebView view, int newProgress);
        void onReceivedTitle2(WebView view, String title);
        void onPageFinished2(WebView view);
        void onReceivedError2(WebView view, String description);
    }

}
