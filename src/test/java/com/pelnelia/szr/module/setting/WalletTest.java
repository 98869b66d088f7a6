/*
 * Drives the wallet screen from the Me tab through recharges, a withdrawal and the transactions
 * page, checking both what the screen shows and what the test server receives. The tests open the
 * wallet with openFromMe, then pick an amount and pay through openPayDialog. balance reads the
 * balance the wallet shows, and pageUrl takes the next web page the wallet started. A payment
 * result arrives either from a payment completed on the server or from a PayResp handed to
 * WXPayEntryActivity. PayTask's paid switch is static, so it must be set back after use or later
 * tests would see paid answers.
 */
package com.pelnelia.szr.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.DatingWalletActivity;
import com.pelnelia.szr.module.PayDialog;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.main.MainActivity;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet shows the balance of the header; a recharge goes through PayDialog. */
public class WalletTest extends MeScreensTestBase {

    /**
     * 50 yuan by Alipay: the order is made (pay/alipay_recharge, in fen), Alipay answers unpaid, so
     * the failure shows and the balance stays 100; then by WeChat Pay, the dialog's default.
     */
    @Test
    public void rechargeUnpaidKeepsBalance() {
        MainActivity main = meTab(SEED_PHONE);
        DatingWalletActivity wallet = openFromMe(main, R.id.layoutYueBaQianBao, DatingWalletActivity.class);
        assertEquals("100", balance(wallet));
        // Wait for the wallet's own app/updateHeader post, so that request has gone out before any
        // recharge begins.
        waitUntil("header refreshed", () -> server.lastPost("app/updateHeader") != null);

        PayDialog pay = openPayDialog(wallet, 1);
        // The confirm text carries the chosen amount: index 1 is 50 yuan.
        assertTrue(showsText(pay.getWindow().getDecorView(), "确认支付¥50"));
        assertEquals(View.GONE, pay.findViewById(R.id.layoutBalance).getVisibility());
        // Alipay has to be tapped, because the dialog starts on WeChat Pay, as the second recharge
        // below shows.
        slowTap(pay.findViewById(R.id.layoutAliPay));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.aliPayCheckIcon).getVisibility());
        assertEquals(View.INVISIBLE, pay.findViewById(R.id.weChatCheckIcon).getVisibility());
        slowTap(pay.findViewById(R.id.tvApply));
        // The dialog closes as soon as the order is applied for, before any payment answer.
        assertFalse(pay.isShowing());
        // Wait on the toast rather than the order post, because the toast only comes once Alipay
        // has answered.
        waitUntil("Alipay answered", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Amounts go to the server in fen: 50 yuan × 100 = "5000".
        assertEquals("5000", server.lastPost("pay/alipay_recharge").get("amount"));
        assertEquals("100", balance(wallet));

        // Index 3 is 200 yuan, and no payment method is tapped, so the default WeChat Pay is used.
        pay = openPayDialog(wallet, 3);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.weChatCheckIcon).getVisibility());
        slowTap(pay.findViewById(R.id.tvApply));
        waitUntil("WeChat order", () -> server.lastPost("pay/wechatpay_recharge") != null);
        // 200 yuan × 100 = "20000" fen.
        assertEquals("20000", server.lastPost("pay/wechatpay_recharge").get("amount"));
        // No WeChat answer is played here, so nothing is credited.
        assertEquals("100", balance(wallet));
    }

    /**
     * 50 yuan by Alipay, paid (Alipay's notice reaches the server, no test plays it): 150; the
     * withdraw page takes 50 off; the transactions page lists both, newest first.
     */
    @Test
    public void paidAlipayRechargeWithdrawAndTransactions() throws Exception {
        MainActivity main = meTab(SEED_PHONE);
        DatingWalletActivity wallet = openFromMe(main, R.id.layoutYueBaQianBao, DatingWalletActivity.class);
        PayDialog pay = openPayDialog(wallet, 1);
        slowTap(pay.findViewById(R.id.layoutAliPay));
        // The paid switch is static: set it only around the tap, and reset it in finally so a
        // failed wait cannot leave later tests paid.
        PayTask.setPaid(true);
        try {
            slowTap(pay.findViewById(R.id.tvApply));
            // 100 at the start plus 50 paid gives 150.
            waitUntil("paid", () -> "150".equals(balance(wallet)));
        } finally {
            PayTask.setPaid(false);
        }

        slowTap(wallet, R.id.tvWithDrawMoney);
        // Taking the URL consumes the started intent, so the next pageUrl call sees the
        // transactions page and not this one.
        String withdraw = pageUrl(wallet);
        assertTrue(webPage(withdraw).contains("钱包余额：150.00元"));
        // Posting the form with amount 50 leaves 150 − 50 = 100.00.
        assertTrue(webPage(withdraw, "amount", "50", "account", "xiaolu@example.com").contains("钱包余额：100.00元"));
        slowTap(wallet, R.id.titleLayoutRight);
        String list = webPage(pageUrl(wallet));
        // (?s) lets the dot cross line breaks; the withdrawal must come before the recharge, which
        // is newest-first order.
        assertTrue(list, list.matches("(?s).*提现到支付宝 xiaolu@example.com -50.00元.*支付宝充值 \\+50.00元.*"));
    }

    /** No amount chosen: refused with a hint, no dialog; withdraw and transactions open their pages. */
    @Test
    public void noAmountRefusedAndPagesOpen() {
        MainActivity main = meTab(SEED_PHONE);
        DatingWalletActivity wallet = openFromMe(main, R.id.layoutYueBaQianBao, DatingWalletActivity.class);
        // Remember the latest dialog, so the check below proves the refused tap showed no new one.
        Dialog before = ShadowDialog.getLatestDialog();
        slowTap(wallet, R.id.tvApply);
        assertEquals("请选择需要充值的金额", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());

        slowTap(wallet, R.id.tvWithDrawMoney);
        assertTrue(pageUrl(wallet).contains("/dating/withdraw"));
        slowTap(wallet, R.id.titleLayoutRight);
        assertTrue(pageUrl(wallet).contains("/dating/transactions"));
    }

    /** 100 yuan paid in elsewhere (an order and its pay notice): the wallet's refresh shows it, and so does the Me tab. */
    @Test
    public void walletShowsRefreshedBalance() throws Exception {
        MainActivity main = newUserMeTab("13900049101", "小钱");
        String uid = CommonPrefs.getUserId();
        // The order is placed straight on the server, not through the app, and is then marked
        // paid.
        postToServer("pay/wechatpay_recharge", "uid", uid, "amount", "10000", "client_ip", "127.0.0.1");
        assertTrue(server.completePayment(server.lastOrder(uid)));
        DatingWalletActivity wallet = openFromMe(main, R.id.layoutYueBaQianBao, DatingWalletActivity.class);
        // The balance only changes after the wallet's refresh, so poll for it.
        waitUntil("refreshed balance", () -> "100".equals(balance(wallet)));
        // The Me tab formats the same balance as "100.0", not "100".
        assertEquals("100.0", ((TextView) mePage(main).findViewById(R.id.tvBalance)).getText().toString());
    }

    /** 200 yuan by WeChat Pay, cancelled in WeChat; then 50 paid: only the 50 is credited, once. */
    @Test
    public void cancelledWeChatPayIsNotCreditedLater() throws Exception {
        MainActivity main = newUserMeTab("13900049102", "小付");
        String uid = CommonPrefs.getUserId();
        DatingWalletActivity wallet = openFromMe(main, R.id.layoutYueBaQianBao, DatingWalletActivity.class);
        // Index 3 is 200 yuan, paid by WeChat Pay by default.
        slowTap(openPayDialog(wallet, 3).findViewById(R.id.tvApply));
        waitUntil("200 yuan order", () -> server.lastOrder(uid) != null);
        PayResp cancel = new PayResp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // Deliver the cancel the way WeChat would, through WXPayEntryActivity.
        answerFromWechat(cancel, WXPayEntryActivity.class);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // Keep the cancelled order's id, so the wait below can tell when the new 50-yuan order
        // exists.
        String cancelled = server.lastOrder(uid);
        slowTap(openPayDialog(wallet, 1).findViewById(R.id.tvApply));
        waitUntil("50 yuan order", () -> !cancelled.equals(server.lastOrder(uid)));
        // Only the new order is completed; the cancelled one stays unpaid.
        assertTrue(server.completePayment(server.lastOrder(uid)));
        // Clear earlier toasts, so the count below sees only the answer to this payment.
        ShadowToast.reset();
        answerFromWechat(new PayResp(), WXPayEntryActivity.class);
        // Exactly one toast, so the success is reported once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The balance is 50 and not 250, so the cancelled 200-yuan order was never credited.
        assertEquals("50", balance(wallet));
    }

    /**
     * Reads the balance as text, exactly as the wallet shows it, so callers compare strings such
     * as "100".
     */
    private static String balance(DatingWalletActivity wallet) {
        return ((TextView) wallet.findViewById(R.id.tvDeposit)).getText().toString();
    }

    /** Picks the amount (0: 20, 1: 50, 2: 100, 3: 200 yuan), taps recharge, returns the pay dialog. */
    private static PayDialog openPayDialog(DatingWalletActivity wallet, int amount) {
        // The amount is a child index inside layoutSelectAmount, so the layout's order of options
        // sets the mapping.
        slowTap(((ViewGroup) wallet.findViewById(R.id.layoutSelectAmount)).getChildAt(amount));
        slowTap(wallet, R.id.tvApply);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test if the latest dialog is not a showing PayDialog, as when the tap was
        // refused.
        assertTrue(dialog instanceof PayDialog && dialog.isShowing());
        return (PayDialog) dialog;
    }

    private static String pageUrl(DatingWalletActivity wallet) {
        // getNextStartedActivity removes the intent it returns, so each call sees a different
        // started activity.
        Intent page = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WebPageBrowserActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra(WebPageBrowserActivity.EXTRA_URL_KEY);
    }
}
