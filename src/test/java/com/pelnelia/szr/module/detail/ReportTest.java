/*
 * Checks both report paths as user 10001 on tweet 1002. The first path goes through the detail
 * screen's title-bar popup, the second through the author's profile and its report action sheet.
 * Both end on the web page screen, whose WebView's last loaded URL carries the report type, the
 * reporter's uid and the reported id. The tweet path also fetches that page and posts its form to
 * the fake server.
 */
package com.pelnelia.szr.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.PopupWindow;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.datinguserinfo.DatingUserInfoActivity;
import com.pelnelia.szr.module.detail.tweetnewsdetail.ReportActionSheetActivity;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The report menus open the report page for the tweet or the user. */
public class ReportTest extends DetailTestSupport {

    /**
     * The URL is loaded after the screen is set up, so this waits until the WebView has been given
     * one and then returns it.
     */
    private static String loadedUrl(WebPageBrowserActivity page) {
        WebView web = (WebView) page.findViewById(R.id.webView);
        waitUntil("the page loads", () -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
        return Shadows.shadowOf(web).getLastLoadedUrl();
    }

    /** The report page names the tweet; its form's post (a reason picked) is kept and thanked for. */
    @Test
    public void detailMenuReportsTheTweet() throws Exception {
        DetailActivity detail = openTweet(logIn("13800000001"), "1002", "梧桐山今天云海很美");
        tap(detail.findViewById(R.id.titleLayoutRight));
        // The title-bar tap shows a popup window rather than a screen, so the test takes it from
        // the application's shadow as the latest popup.
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup is only searched for the delete text; a tweet by someone else must not offer
        // it.
        assertNull("someone else's tweet can't be deleted", findText(menu.getContentView(), "删除"));
        tap(findText(menu.getContentView(), "举报"));
        WebPageBrowserActivity page = openNext(detail, WebPageBrowserActivity.class);
        String url = loadedUrl(page);
        assertEquals("http://www.app-server.example/app/report?type=tweet&uid=10001&report_id=1002", url);
        assertTrue(webPage(url).contains("举报内容：梧桐山今天云海很美"));
        // Posting the form with a reason returns the success text, and the server's last report
        // post then holds the tweet id and the reason.
        assertTrue(webPage(url, "reason", "广告骚扰").contains("举报成功"));
        assertEquals("1002", server.lastPost("/app/report").get("report_id"));
        assertEquals("广告骚扰", server.lastPost("/app/report").get("reason"));
    }

    @Test
    public void reportSheetReportsTheUser() {
        DetailActivity detail = openTweet(logIn("13800000001"), "1002", "梧桐山今天云海很美");
        waitUntil("the author shows", () -> showsText(decor(detail), "阿杰"));
        // The author's area opens their profile, and its menu button opens the report sheet. The
        // sheet's report row leads to the page for type user, with the author's id 10002 as
        // report_id.
        tap(detail.findViewById(R.id.layoutUser));
        DatingUserInfoActivity profile = openNext(detail, DatingUserInfoActivity.class);
        tap(profile.findViewById(R.id.menuBtn));
        ReportActionSheetActivity sheet = openNext(profile, ReportActionSheetActivity.class);
        tap(sheet.findViewById(R.id.layoutReport));
        WebPageBrowserActivity page = openNext(sheet, WebPageBrowserActivity.class);
        assertEquals("http://www.reports.example/app/report?type=user&uid=10001&report_id=10002",
                loadedUrl(page));
    }
}
