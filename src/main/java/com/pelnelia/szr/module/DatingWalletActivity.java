/*
 * Shows the user's balance and lets them top it up or withdraw. On creation, the screen binds its
 * views, wires one debounced click listener to the apply and withdraw buttons, and shows the
 * balance stored in CommonPrefs. Applying opens a PayDialog for the chosen amount; on success the
 * paid amount is added to the displayed balance. Each HeaderBean event re-reads the stored
 * balance, and the title's right button opens the transactions page.
 */
package com.pelnelia.szr.module;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.roundview.RoundTextView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CheckableGroup;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.UserActions;
import com.pelnelia.szr.module.common.bean.HeaderBean;
import com.pelnelia.szr.module.common.pay.PayCallback;
import com.pelnelia.szr.module.common.ui.ChildCheckableLinearLayout;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.net.ApiUrls;

public class DatingWalletActivity extends BackTitleBarActivity {

    @Bind(R.id.tvWithDrawMoney)
    TextView tvWithDrawMoney;
    @Bind(R.id.titleBar)
    BaseTitleBar titleBar;
    @Bind(R.id.tvDeposit)
    TextView tvDeposit;
    @Bind(R.id.tvApply)
    RoundTextView tvApply;
    @Bind(R.id.layoutSelectAmount)
    ChildCheckableLinearLayout layoutSelectAmount;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Set before super.onViewCreated runs, so the flag is already true inside the parent's
        // handling.
        eventBusEnabled = true;
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.dating_wallet_activity);
        ButterKnife.bind(this);
        tvApply.setOnClickListener(clickListener);
        tvWithDrawMoney.setOnClickListener(clickListener);
        layoutSelectAmount.getCheckDelegate().setOnSelectListener(new CheckableGroup.SimpleSelectListener(){
            @Override
            public void onSelected(View view, int index) {
                super.onSelected(view, index);
            }
        });
        // refreshBalance shows the stored balance at once; onEventMainThread shows it again
        // whenever a HeaderBean event arrives.
        UserActions.updateHeader();
        refreshBalance();
    }

    private void refreshBalance() {
        showDeposit(CommonPrefs.getBalanceYuan());
    }

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.tvApply:
                    int checkedIndex = layoutSelectAmount.getCheckDelegate().getCheckedIndex();
                    // A negative index means no amount is selected, and a toast asks the user to
                    // choose one.
                    if (checkedIndex >= 0) {
                        // The checked index picks from amounts, so index 2 opens a dialog for
                        // "100".
                        PayDialog payDialog = new PayDialog(getBaseActivity(), String.valueOf(amounts[layoutSelectAmount.getCheckDelegate().getCheckedIndex()]), false);
                        payDialog.setPayListener(new PayCallback(){
                            @Override
                            public void onPaySuccess(int fen) {
                                // Payment is reported in fen and added as yuan to the displayed
                                // value, with unparseable text counting as 0. For example, a
                                // display of "120" and a payment of 5000 fen show 170.
                                float depoist=AppUtils.parseFloatOrDefault(tvDeposit.getText().toString(),0)+fen/100f;
                                showDeposit(depoist);
                            }

                            @Override
                            public void onPayFailure() {

                            }
                        });
                        payDialog.show();
                    }else{
                        MessageDialogs.showShortToast("请选择需要充值的金额");
                    }
                    break;
                case R.id.tvWithDrawMoney:
                    // Withdrawal is handled by a web page at an authenticated URL.
                    WebPageBrowserActivity.startWithTitle(getBaseActivity(),
                            ApiUrls.authenticatedUrl("/dating/withdraw"), false, true);
                    break;
            }
        }
    };


    /**
     * Indexed by the selector's checked index, so it needs at least as many entries as the
     * selector has choices.
     */
    private int[] amounts = {20, 50, 100, 200};

    private void showDeposit(float depoist) {
        // The amount goes through AppUtils.formatTrimZeros before it is shown.
        tvDeposit.setText(""+AppUtils.formatTrimZeros(depoist));
    }

    public void onEventMainThread(HeaderBean header) {
        refreshBalance();
    }

    @Override
    public void onTitleRightClick(View v) {
        super.onTitleRightClick(v);
        // The title's right button opens the transaction history page at an authenticated URL.
        WebPageBrowserActivity.startWithTitle(getBaseActivity(),ApiUrls.authenticatedUrl("/dating/transactions"),false,true);
    }
}
