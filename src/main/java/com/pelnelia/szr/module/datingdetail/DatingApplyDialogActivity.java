/*
 * Activity where a user applies to join a dating event by choosing a guarantee (bail) amount, an
 * optional auto-cancel flag and a payment channel. The bail buttons are built from the event's own
 * bail. Picking one drives updatePayViews and refreshApplyButton, which read and write the shared
 * payType and decide whether the apply button looks active. Pressing apply either submits at once
 * (zero bail or wallet) or launches WeChat Pay or Alipay, whose success callback then submits. A
 * successful check-in request records the event as applied, sets RESULT_OK and closes the screen.
 */
package com.pelnelia.szr.module.datingdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.roundview.RoundTextView;
import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BottomDialogActivity;
import com.pelnelia.szr.module.common.cache.AppliedDateCache;
import com.pelnelia.szr.module.common.CheckableGroup;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.UserActions;
import com.pelnelia.szr.module.common.pay.PayCallback;
import com.pelnelia.szr.module.common.pay.PayMethod;
import com.pelnelia.szr.module.common.pay.alipay.AlipayRecharge;
import com.pelnelia.szr.module.common.pay.wxpay.WeChatPayLauncher;
import com.pelnelia.szr.module.common.ui.ChildCheckableLinearLayout;
import com.pelnelia.szr.module.common.ui.SzrRatioButton;
import com.pelnelia.szr.module.tweetlist.bean.DatingBean;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.UiHelper;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 约吧报名
 */
public class DatingApplyDialogActivity extends BottomDialogActivity
{
    @Bind( R.id.tvExplain ) TextView tvExplain;
    @Bind( R.id.flowLayoutBailCheckin ) ChildCheckableLinearLayout flowLayoutBailCheckin;
    @Bind( R.id.tvApply ) RoundTextView tvApply;
    @Bind( R.id.layoutAutoCancel ) LinearLayout layoutAutoCancel;
    @Bind( R.id.tvAutoCancel ) TextView tvAutoCancel;
    @Bind( R.id.imgAutoCancelCheck ) ImageView imgAutoCancelCheck;
    @Bind( R.id.textView3 ) TextView textView3;
    @Bind( R.id.imgCheckBalancePay ) ImageView imgCheckBalancePay;
    @Bind( R.id.layoutBalancePay ) LinearLayout layoutBalancePay;
    @Bind( R.id.imgCheckWeChatPay ) ImageView imgCheckWeChatPay;
    @Bind( R.id.layoutWeChatPay ) LinearLayout layoutWeChatPay;
    @Bind( R.id.imgCheckAliPay ) ImageView imgCheckAliPay;
    @Bind( R.id.layoutAliPay ) LinearLayout layoutAliPay;
    @Bind( R.id.tvPayBalance ) TextView tvPayBalance;
    @Bind( R.id.tvPayWeChat ) TextView tvPayWeChat;
    @Bind( R.id.tvPayAlipay ) TextView tvPayAlipay;

    /**
     * Event being applied to, read from the "DatingBean" extra that start and createIntent both
     * write; its bail_checkin sets the bail options and its date_id goes into the request.
     */
    private DatingBean dating;

    /**
     * Sent to the server as "1" or "0"; only setAutoCancel changes it, and the click handler calls
     * that only for users whose dating_vip value is an integer.
     */
    boolean autoCancel = false;
    /**
     * Null until onViewCreated ends, then ALL_DISABLE until a non-zero bail is picked; ALL_DISABLE
     * also marks the zero-bail case, which refreshApplyButton still counts as a chosen method, so
     * the apply button goes active.
     */
    PayMethod payType = null;

    /**
     * Launches with request code 99, so the caller's onActivityResult receives 99 together with
     * the RESULT_OK set after a successful check-in.
     */
    public static void start(Activity context, DatingBean dating){
        Intent i = new Intent(context, DatingApplyDialogActivity.class);
        i.putExtra("DatingBean", dating);
        context.startActivityForResult(i, 99);
    }

    /**
     * Same extra as start, but leaves how to launch, and with which request code, to the caller.
     */
    public static Intent createIntent(Context context, DatingBean dating){
        Intent i = new Intent(context, DatingApplyDialogActivity.class);
        i.putExtra("DatingBean", dating);
        return i;
    }

    @Override protected int getLayoutId() {
        return R.layout.dating_apply_dialog_activity;
    }

    @Override protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        // Fields must be bound before any listener or view update below touches them.
        ButterKnife.bind(this);

        // Must come before setupBailOptions, which reads the bail from this object.
        dating = (DatingBean) getIntent().getSerializableExtra("DatingBean");

        tvExplain.setOnClickListener(clickListener);
        tvApply.setOnClickListener(clickListener);

        layoutAutoCancel.setOnClickListener(clickListener);
        layoutBalancePay.setOnClickListener(clickListener);
        layoutAliPay.setOnClickListener(clickListener);
        layoutWeChatPay.setOnClickListener(clickListener);

        // Buttons are built before the updatePayViews calls; with nothing checked yet,
        // getSelectedBail gives -1 there.
        setupBailOptions();
        updatePayViews(null);

        // A dating_vip value that parses as an integer marks a VIP: the auto-cancel row is drawn
        // checkable, otherwise greyed, and the click handler then shows a notice instead of
        // toggling.
        if(ResourceUtils.isInteger(CommonPrefs.getLastHeader().getDating_vip())) {
            imgAutoCancelCheck.setImageResource(R.mipmap.circle_btn_checkable);
            tvAutoCancel.setTextColor(ResourceUtils.getColor(R.color.gray_4a4a4a));
        } else {
            imgAutoCancelCheck.setImageResource(R.mipmap.circle_btn_uncheckable);
            tvAutoCancel.setTextColor(ResourceUtils.getColor(R.color.paleGrey));
        }


        flowLayoutBailCheckin.getCheckDelegate().setAllowUncheck(false);
        flowLayoutBailCheckin.getCheckDelegate().setOnSelectListener(new CheckableGroup.SimpleSelectListener() {
            @Override public void onSelected(View view, int i) {
                super.onSelected(view, i);
                // The index i is the button's position, which matches bailAmounts because
                // setupBailOptions appends buttons and amounts together. A zero bail needs no
                // payment, so every channel is greyed; otherwise the wallet is preselected when it
                // covers the bail, e.g. balance 80 with bail 50, and WeChat Pay when it does not,
                // e.g. balance 30.
                int amount = getBailAmount(i);
                if(amount == 0) {
                    updatePayViews(PayMethod.ALL_DISABLE);
                } else {
                    if (hasBalance() && hasEnoughBalance(getBailAmount(i))) {
                        payType = PayMethod.BALANCE_PAY;
                        updatePayViews(PayMethod.BALANCE_PAY);
                    } else {
                        payType = PayMethod.WECHAT_PAY;
                        updatePayViews(PayMethod.WECHAT_PAY);
                    }
                }
                refreshApplyButton();
            }

            // updatePayViews here sets payType to ALL_DISABLE and refreshes the button once more
            // afterwards.
            @Override public void onNoneSelected() {
                super.onNoneSelected();
                refreshApplyButton();
                updatePayViews(PayMethod.ALL_DISABLE);
            }
        });

        // Leaves payType as ALL_DISABLE and all channels greyed until a bail is chosen; since
        // nothing is checked yet, the apply button stays grey.
        updatePayViews(PayMethod.ALL_DISABLE);
    }

    private void setupBailOptions()
    {
        // bail_checkin is in fen, so dividing by 100 gives whole yuan and drops any remainder
        // (2550 fen becomes 25).
        int bail = dating.getBail_checkin() / 100;
        int[] bailOptions = {0,20,50,100,200};

        boolean addedSelf = false;
        // The event's own bail is added once, at the first option not below it, followed by every
        // larger fixed option. For bail 30 the buttons are 30, 50, 100, 200; for bail 50 they are
        // 50, 100, 200, the equal option not repeated; bail 0 gives a no-guarantee button then 20,
        // 50, 100, 200. A bail above 200 matches no option, so no button is added and bailAmounts
        // stays empty.
        for (int i = 0; i < bailOptions.length; i++) {
            if (bail <= bailOptions[i]) {
                if(!addedSelf) {
                    addedSelf = true;
                    SzrRatioButton button = new SzrRatioButton(getBaseActivity());
                    if(bailOptions[i] == 0) {
                        button.setText("不担保");
                    } else {
                        button.setText(bail + "元担保");
                    }
                    flowLayoutBailCheckin.addView(button);
                    bailAmounts.add(bail);
                }
                if(bail != bailOptions[i]){
                    SzrRatioButton button = new SzrRatioButton(getBaseActivity());
                    button.setText(bailOptions[i] + "元担保");
                    flowLayoutBailCheckin.addView(button);
                    bailAmounts.add(bailOptions[i]);
                }
            }
        }
    }

    /**
     * Yuan amount for each bail button, indexed like the buttons in flowLayoutBailCheckin; only
     * setupBailOptions fills it.
     */
    private ArrayList<Integer> bailAmounts = new ArrayList<>();

    /**
     * Switches the apply button between its grey and active look; called from updatePayViews and
     * from both selection callbacks.
     */
    private void refreshApplyButton()
    {
        int checkedIndex = flowLayoutBailCheckin.getCheckDelegate().getCheckedIndex();
        //如果checkedIndex < 0 或者 没有选择支付方式 那么置灰
        if(checkedIndex < 0 || payType == null || payType == PayMethod.NONE) {
            tvApply.getDelegate().a(Color.parseColor("#EAEAEC"));
            tvApply.setTextColor(ResourceUtils.getColor(R.color.greyish2));
            tvApply.setText(ResourceUtils.getString(R.string.apply_confirm));
            return;
        }

        // Active state: the label adds the bail in yuan when it is above zero, e.g. a 50 bail
        // shows the confirm text followed by (50元), while a zero bail shows the plain text.
        tvApply.getDelegate().a(ResourceUtils.getColor(R.color.aquamarine));
        tvApply.setTextColor(ResourceUtils.getColor(R.color.white));
        int amount = getBailAmount(checkedIndex);
        if(amount > 0) {
            tvApply.setText(ResourceUtils.getString(R.string.apply_confirm) + "(" + amount + "元)");
        } else {
            tvApply.setText(ResourceUtils.getString(R.string.apply_confirm));
        }
    }

    /**
     * Both sides are in yuan; when no bail is checked the amount is -1, so any non-negative
     * balance passes.
     */
    private boolean hasEnoughBalance(int amount) {
        return CommonPrefs.getBalanceYuan() >= amount;
    }


    private boolean hasBalance(){
        return CommonPrefs.getBalanceYuan() > 0;
    }



    /**
     * Redraws all three channels from their base look, then marks the one passed in; null only
     * redraws and refreshes the button. Only the ALL_DISABLE branch writes payType; for the other
     * values the caller has already stored it.
     */
    private void updatePayViews(PayMethod defaultPayMethod)
    {
        // The wallet row is checkable only with a positive balance that covers the checked bail,
        // e.g. balance 60 covers 50 but not 100.
        tvPayBalance.setText("钱包(¥" + ResourceUtils.formatAmount(CommonPrefs.getBalanceYuan()) + ")");
        if (hasBalance() && hasEnoughBalance(getSelectedBail())) {
            imgCheckBalancePay.setImageResource(R.mipmap.circle_btn_checkable);
            tvPayBalance.setTextColor(ResourceUtils.getColor(R.color.gray_4a4a4a));
        } else {
            imgCheckBalancePay.setImageResource(R.mipmap.circle_btn_uncheckable);
            tvPayBalance.setTextColor(ResourceUtils.getColor(R.color.paleGrey));
        }

        tvPayWeChat.setTextColor(ResourceUtils.getColor(R.color.gray_4a4a4a));
        imgCheckWeChatPay.setImageResource(R.mipmap.circle_btn_checkable);
        tvPayAlipay.setTextColor(ResourceUtils.getColor(R.color.gray_4a4a4a));
        imgCheckAliPay.setImageResource(R.mipmap.circle_btn_checkable);


        if(defaultPayMethod != null) {
            switch (defaultPayMethod) {
                case BALANCE_PAY:
                    // Checked again here, so a wallet that does not cover the bail is never drawn
                    // as selected even when asked for.
                    if (hasBalance() && hasEnoughBalance(getSelectedBail())) {
                        tvPayBalance.setTextColor(ResourceUtils.getColor(R.color.aquamarine));
                        imgCheckBalancePay.setImageResource(R.mipmap.circle_btn_checked);
                    }
                    break;

                case WECHAT_PAY:
                    tvPayWeChat.setTextColor(ResourceUtils.getColor(R.color.aquamarine));
                    imgCheckWeChatPay.setImageResource(R.mipmap.circle_btn_checked);
                    break;

                case ALI_PAY:
                    tvPayAlipay.setTextColor(ResourceUtils.getColor(R.color.aquamarine));
                    imgCheckAliPay.setImageResource(R.mipmap.circle_btn_checked);
                    break;

                case ALL_DISABLE:
                    payType = PayMethod.ALL_DISABLE;
                    tvPayBalance.setTextColor(ResourceUtils.getColor(R.color.paleGrey));
                    imgCheckBalancePay.setImageResource(R.mipmap.circle_btn_uncheckable);

                    tvPayWeChat.setTextColor(ResourceUtils.getColor(R.color.paleGrey));
                    imgCheckWeChatPay.setImageResource(R.mipmap.circle_btn_uncheckable);

                    tvPayAlipay.setTextColor(ResourceUtils.getColor(R.color.paleGrey));
                    imgCheckAliPay.setImageResource(R.mipmap.circle_btn_uncheckable);
                    break;
            }
        }
        refreshApplyButton();
    }

    /**
     * 设置自动放单
     */
    private void setAutoCancel(boolean autoCancel) {
        // Both states keep the icon visible and the text dark; only the icon image tells checked
        // from checkable.
        this.autoCancel = autoCancel;
        if (this.autoCancel) {
            imgAutoCancelCheck.setVisibility(View.VISIBLE);
            imgAutoCancelCheck.setImageResource(R.mipmap.circle_btn_checked);
            tvAutoCancel.setTextColor(ResourceUtils.getColor(R.color.gray_4a4a4a));
        } else {
            imgAutoCancelCheck.setVisibility(View.VISIBLE);
            imgAutoCancelCheck.setImageResource(R.mipmap.circle_btn_checkable);
            tvAutoCancel.setTextColor(ResourceUtils.getColor(R.color.gray_4a4a4a));
        }
    }

    /**
     * Returns the checked bail in yuan, or -1 when nothing is checked.
     */
    private int getSelectedBail()
    {
        int checkinIndex = flowLayoutBailCheckin.getCheckDelegate().getCheckedIndex();
        if(checkinIndex < 0) return -1;
        return getBailAmount(checkinIndex);
    }

    private int getBailAmount(int index)
    {
        // An index outside bailAmounts, including -1, yields -1, so callers read a negative result
        // as no bail chosen.
        if(index >= 0 && bailAmounts.size() > index) {
            return bailAmounts.get(index);
        }
        return -1;
    }


    /**
     * One listener serves all six clickable views and dispatches by view id.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.tvExplain:
                    WebPageBrowserActivity.start(getBaseActivity(), ApiUrls.authenticatedUrl("/dating/bail_desc"), false);
                    break;

                case R.id.layoutBalancePay:
                    // The wallet can be chosen only while payment is enabled and the balance
                    // covers the checked bail; WeChat Pay and Alipay need only the first
                    // condition.
                    if(payType != PayMethod.ALL_DISABLE && hasBalance() && hasEnoughBalance(getSelectedBail())) {
                        payType = PayMethod.BALANCE_PAY;
                        updatePayViews(payType);
                    }
                    break;

                case R.id.layoutWeChatPay:
                    if(payType != PayMethod.ALL_DISABLE) {
                        payType = PayMethod.WECHAT_PAY;
                        updatePayViews(payType);
                    }
                    break;

                case R.id.layoutAliPay:
                    if(payType != PayMethod.ALL_DISABLE) {
                        payType = PayMethod.ALI_PAY;
                        updatePayViews(payType);
                    }
                    break;

                case R.id.layoutAutoCancel:
                    if(ResourceUtils.isInteger(CommonPrefs.getLastHeader().getDating_vip())) {
                        setAutoCancel(!autoCancel);
                    } else {
                        UiHelper.showNoticeDialog(getBaseActivity(), "约吧vip用户才享有此功能");
                    }
                    break;

                case R.id.tvApply:
                    onApplyClick();
                    break;
            }
        }
    };

    private PayCallback payCallback = new PayCallback() {
        // The paid amount is not read; success goes straight to submitCheckin, which sends the
        // checked bail again. A failure only shows a toast and leaves the screen open for another
        // try.
        @Override public void onPaySuccess(int amount) {
            UiHelper.showShortToast("支付成功");
            submitCheckin();
        }

        @Override public void onPayFailure() {
            UiHelper.showShortToast("支付失败");
        }
    };


    private void onApplyClick()
    {
        if(payType == null) {
            UiHelper.showShortToast("请选择支付方式");
            return;
        }

        // With nothing checked, bailAmount stays 0 and submitCheckin is reached, which then stops
        // with the choose-bail toast because getBailAmount(-1) is -1.
        int checkinIndex = flowLayoutBailCheckin.getCheckDelegate().getCheckedIndex();

        int bailAmount = 0;
        if(checkinIndex >= 0) {
            bailAmount = getBailAmount(checkinIndex);
        }

        if(bailAmount == 0) { //不担保
            submitCheckin();
            return;
        }

        //+++++++++++++++++++++ 担保 +++++++++++++++++++++//
        int bailAmountFen = bailAmount * 100;

        // The payment calls take fen, e.g. 50 yuan becomes 5000. Any payType without a case here,
        // such as ALL_DISABLE, skips the switch and nothing happens.
        switch (payType) {
            case BALANCE_PAY:
                payWithBalance(bailAmountFen);
                break;

            case WECHAT_PAY:
                payWithWeChat(bailAmountFen);
                break;

            case ALI_PAY:
                payWithAliPay(bailAmountFen);
                break;

        }

    }

    private void payWithBalance(int bail)
    {
        // No payment step runs on the device; the check-in is submitted straight away.
        submitCheckin();
    }


    WeChatPayLauncher weChatPayTask;
    private void payWithWeChat(int bail)
    {
        // Any earlier launcher is unregistered before a new one replaces it, so only the latest
        // stays registered; it gets the amount in fen and reports to payCallback.
        if(weChatPayTask != null) {
            weChatPayTask.unregister();
        }
        weChatPayTask = new WeChatPayLauncher(getBaseActivity(), bail, payCallback);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Releases the current WeChat Pay launcher's registration when the activity is destroyed.
        if(weChatPayTask != null) {
            weChatPayTask.unregister();
        }
    }

    private void payWithAliPay(int bail)
    {
        // Each tap creates a new AlipayRecharge with the amount in fen and the shared payCallback;
        // no reference to it is kept.
        new AlipayRecharge(getBaseActivity(), bail, payCallback);
    }

    private void submitCheckin()
    {
        RequestParams params = new RequestParams();
        // Every request carries the user id, the event id and the auto-cancel flag as "1" or "0".
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("date_id", "" + dating.getDate_id());
        params.addParam("auto_cancel", (autoCancel ? "1" : "0"));

        int selectedIndex = flowLayoutBailCheckin.getCheckDelegate().getCheckedIndex();

        int amount = getBailAmount(selectedIndex);
        // A negative amount means no bail is checked, so no request is sent.
        if(amount < 0) {
            UiHelper.showShortToast("请选择担保金额");
            return;
        }

        // Sent in fen, e.g. a 0 bail gives 0 and a 20 yuan bail gives 2000.
        params.addParam("bail_amount", "" + amount * 100);

        RequestConfig config = new RequestConfig(getBaseActivity());
        NetworkClient.post2(ApiUrls.apiUrl("dating/checkin"), params,
                new NetworkResponseHandler(config)
                {
                    @Override public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                        // After a successful check-in the header is refreshed and the event id
                        // cached as applied before the result is set and the screen closes.
                        UserActions.updateHeader();
                        AppliedDateCache.add(dating.getDate_id());
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
        );
    }



}
