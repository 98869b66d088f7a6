/*
 * WebView that turns JavaScript on whenever a chrome client is set, keeps a FullscreenChromeClient
 * if it is given one, and exposes a JavaScript bridge through which page script can leave
 * fullscreen video. The bridge is registered lazily, on the first call to any of the four load
 * methods, so it is in place before content loaded through them runs.
 */
package com.pelnelia.szr.uilibs.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Map;

public class VideoEnabledWebView extends WebView {
    /**
     * Guards addJsInterfaceOnce so the bridge is added on the first load only.
     */
    private boolean jsInterfaceAdded = false;
    private FullscreenChromeClient fullscreenClient;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isFullscreen() {
        // False when no FullscreenChromeClient has been set.
        return fullscreenClient != null && fullscreenClient.isFullscreen();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void setWebChromeClient(WebChromeClient client) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);

        // Any other client type is still installed, but fullscreenClient keeps its previous value.
        if (client instanceof FullscreenChromeClient) {
            fullscreenClient = (FullscreenChromeClient) client;
        }

        super.setWebChromeClient(client);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        addJsInterfaceOnce();
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        addJsInterfaceOnce();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        addJsInterfaceOnce();
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        addJsInterfaceOnce();
        super.loadUrl(url, additionalHttpHeaders);
    }

    private void addJsInterfaceOnce() {
        if (!jsInterfaceAdded) {
            // Page script reaches the bridge as window._VideoEnabledWebView.exitFullscreen().
            addJavascriptInterface(new FullscreenJsBridge(), "_VideoEnabledWebView");
            jsInterfaceAdded = true;
        }
    }

    public class FullscreenJsBridge {
        @JavascriptInterface
        public void exitFullscreen() {
            // Bridge methods are called on a WebView background thread, so hiding the custom view
            // is posted to the main looper.
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    if (fullscreenClient != null) {
                        fullscreenClient.onHideCustomView();
                    }
                }
            });
        }
    }
}
