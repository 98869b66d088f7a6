/*
 * Switches a WebView page between normal and full-screen video by swapping two layouts. The
 * WebView calls onShowCustomView with its player view; that view goes into the video layout and
 * the page layout is hidden. onHideCustomView reverses this. customView, customViewCallback and
 * fullscreen are set and cleared together, so hasCustomView and isFullscreen agree. The listener
 * hears each change after the layouts are switched, and pauseVideo uses the held view to choose a
 * native pause or a script pause.
 */
package com.pelnelia.szr.uilibs.webview;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Chrome client that plays a page's video full screen: the custom view the WebView hands over is
 * put into the video layout and the page layout is hidden until the video leaves full screen.
 */
public class FullscreenChromeClient extends WebChromeClient {

    /**
     * Called with true once the video layout is showing, and with false once the page layout is
     * back.
     */
    public interface FullscreenListener {
        void onFullscreenChanged(boolean fullscreen);
    }

    /**
     * Run when a video goes full screen: the page's video calls the web view's JS bridge when it
     * ends, which leaves full screen.
     */
    private static final String HOOK_VIDEO_END_JS = "(function(){"
            + "var v=document.getElementsByTagName('video')[0];"
            + "if(v&&!v._exitOnEnd){v._exitOnEnd=true;"
            + "v.addEventListener('ended',function(){_VideoEnabledWebView.exitFullscreen();});}"
            + "})()";

    /**
     * Pauses every video element in the page; used when no native player view is held.
     */
    private static final String PAUSE_VIDEOS_JS = "(function(){"
            + "var vs=document.getElementsByTagName('video');"
            + "for(var i=0;i<vs.length;i++){vs[i].pause();}"
            + "})()";

    private View nonVideoLayout;
    private ViewGroup videoLayout;
    private View loadingView;
    private VideoEnabledWebView webView;

    private boolean fullscreen = false;
    private View customView;
    private CustomViewCallback customViewCallback;
    private FullscreenListener fullscreenListener;

    public FullscreenChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView,
                                  VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public void setFullscreenListener(FullscreenListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public boolean hasCustomView() {
        return customView != null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // While one view is held, a second one is dismissed at once through its own callback and
        // the first stays in place.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        fullscreen = true;

        // INVISIBLE rather than GONE keeps the page laid out at its size while the video covers
        // it.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);

        // The end hook is injected only when JavaScript is on; otherwise the script would not run.
        if (webView != null && webView.getSettings().getJavaScriptEnabled()) {
            runJs(HOOK_VIDEO_END_JS);
        }
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // A hide with nothing shown is ignored, so repeated calls do nothing and the listener is
        // not told twice.
        if (customView == null) {
            return;
        }
        videoLayout.removeView(customView);
        videoLayout.setVisibility(View.INVISIBLE);
        nonVideoLayout.setVisibility(View.VISIBLE);
        customView = null;
        fullscreen = false;

        // The WebView is told only after the layouts are restored, and the callback is cleared so
        // it fires at most once per show.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The same loading view is made visible and handed back on each request; without one, the
        // default from the base class is used.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    /**
     * Pauses the full-screen player, or else every video of the page.
     */
    public void pauseVideo() {
        // Native players are tried first: a FrameLayout whose focused child is a VideoView, then a
        // VideoView itself. Only when neither matches are the page's videos paused by script.
        if (customView instanceof FrameLayout
                && ((FrameLayout) customView).getFocusedChild() instanceof VideoView) {
            ((VideoView) ((FrameLayout) customView).getFocusedChild()).pause();
        } else if (customView instanceof VideoView) {
            ((VideoView) customView).pause();
        } else if (webView != null && webView.getSettings().getJavaScriptEnabled()) {
            runJs(PAUSE_VIDEOS_JS);
        }
    }

    private void runJs(String js) {
        // evaluateJavascript exists from KITKAT on; older versions run the script as a javascript:
        // URL. webView is not null-checked here, and both callers check it first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.loadUrl("javascript:" + js);
        }
    }
}
