/*
 * Follows one article from the router to its detail screen: the WebView load, the comment fetch,
 * the favour count and the comment box. The screen's requests complete asynchronously, so each
 * step waits on either the shadow WebView or the server's last recorded POST for an endpoint.
 * Assertions run only once the matching request has been seen.
 */
package com.pelnelia.szr.module.articledetail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.detail.DetailTestSupport;
import com.pelnelia.szr.utils.IntentRouter;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Shadows;

/** An article link opens the article page with its comments; a comment and a favour go out. */
public class ArticleDetailTest extends DetailTestSupport {

    @Test
    public void articleShowsPageTakesCommentAndFavour() {
        Activity main = logIn("13800000001");
        // The router starts the detail for article 1010, and openNext picks up the activity that
        // main started.
        IntentRouter.openArticle(main, "1010");
        ArticleDetailActivity article = openNext(main, ArticleDetailActivity.class);
        WebView web = (WebView) article.findViewById(R.id.webView);
        waitUntil("the page loads", () -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
        // The page URL carries the article id as tid, so another id changes this exact string.
        assertEquals("http://www.service.example/app/article?tid=1010", Shadows.shadowOf(web).getLastLoadedUrl());
        waitUntil("the comments load", () -> server.lastPost("tweet/article").containsValue("1010"));
        TextView favours = (TextView) article.findViewById(R.id.rtvZan);
        // The seeded article starts at 25 favours, and the bar must show that before the tap so
        // the later 26 is a known increment of one.
        waitUntil("the bar shows the favours", () -> "25".equals(favours.getText().toString()));

        tap(article.findViewById(R.id.layoutZan));
        waitUntil("tweet/favour sent", () -> "1010".equals(server.lastPost("tweet/favour").get("tweet_id")));
        // The count is read after the server saw the favour, and it reads one more than before.
        assertEquals("26", favours.getText().toString());

        EditText input = (EditText) article.findViewById(R.id.etAt);
        tap(input);
        android.view.View rl = article.findViewById(R.id.resizeLayout2);
        System.out.println("DBG before h=" + rl.getHeight());
        // The keyboard is opened after the input is tapped, so the layout resizes before any text
        // is entered.
        openKeyboard(article); // the page scrolls on to the comments
        android.view.View ps = article.findViewById(R.id.pairScrollView);
        System.out.println("DBG after h=" + rl.getHeight() + " scrollY=" + ps.getScrollY() + " psh=" + ps.getHeight());
        input.setText("牛肉要现切才好吃");
        tap(article.findViewById(R.id.btnSendComment));
        waitUntil("tweet/comment sent", () -> "牛肉要现切才好吃".equals(server.lastPost("tweet/comment").get("text")));
        Map<String, String> sent = server.lastPost("tweet/comment");
        assertEquals("1010", sent.get("tweet_id"));
        // The comment request carries type "1" alongside the article id.
        assertEquals("1", sent.get("type"));
        // The new comment can lie below the visible part of the page, so scrollToText scrolls
        // until it finds the text.
        waitUntil("the comment shows", () -> scrollToText(article, "牛肉要现切才好吃") != null);
    }
}
