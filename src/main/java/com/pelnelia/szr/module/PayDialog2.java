/*
 * A dialog pinned to the bottom of the screen where the user picks their own bail from five
 * amounts, a bail for members that is capped by their own pick, and a payment method, then
 * confirms. The constructor inflates and binds the layout, sizes the window, builds both rows of
 * amount buttons in setupViews and wires clicks in bindListeners. The selection callbacks write
 * the shared fields selectedYourSure, selectedMemberSure, payType and the two fees. On apply,
 * validateInput checks those fields and, if they pass, the dialog closes and hands the fees and
 * payType to PayConfirmListener.
 */
package com.pelnelia.szr.module;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CheckableGroup;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.ui.ChildCheckableLinearLayout;
import com.pelnelia.szr.module.common.ui.SzrRatioButton;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ScreenUtil;
import com.pelnelia.szr.utils.net.ApiUrls;

public class PayDialog2 extends Dialog {

    @Bind(R.id.flowLayoutYouSure)
    ChildCheckableLinearLayout mYouSure;
    @Bind(R.id.flowLayoutMemberSure)
    ChildCheckableLinearLayout mMemberSure;
    @Bind(R.id.rbPacketPay)
    RadioButton mRbPacketPay;
    @Bind(R.id.rbWeiXinPay)
    RadioButton mRbWeiXinPay;
    @Bind(R.id.rbAliPay)
    RadioButton mRbAliPay;
    @Bind(R.id.tvSuerInstruction)
    TextView mSureInstruction;
    @Bind(R.id.tvApply)
    TextView mApply;

    /**
     * A label's index is the position reported by both button rows and used by the fee switches,
     * so the two button arrays, the loops and both switches all assume five entries.
     */
    String bailLabels[] = {"不担保","20元","50元","100元","200元"};
    SzrRatioButton yourSureButtons[] = new SzrRatioButton[5];
    SzrRatioButton memberSureButtons[] = new SzrRatioButton[5];

    /**
     * -1 means nothing is picked yet; validateInput relies on this to demand a choice.
     */
    int selectedYourSure = -1;
    int selectedMemberSure = -1;
    /**
     * Set to 0, 1 or 2 by the wallet, mRbWeiXinPay and mRbAliPay check listeners respectively; -1
     * means no method is chosen.
     */
    int payType = -1;
    int yourSureFee = 0;
    int memberSureFee = 0;

    Context context;

    /**
     * Only used to enable, disable or uncheck all three pay buttons together, so the order inside
     * the array has no effect.
     */
    RadioButton payButtons[];
    PayConfirmListener listener;


    public PayDialog2(Context context, PayConfirmListener listener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.pay_dialog2);
        ButterKnife.bind(this);
        getWindow().setGravity(Gravity.BOTTOM);
        // Screen width minus one margin on each side, for example 1080 - 2 * 30 = 1020 pixels;
        // with BOTTOM gravity, lp.y lifts the window that same margin above the bottom edge.
        float margin = context.getResources().getDimension(R.dimen.pay_dialog2_margin);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtil.getAppScreenWidth() - margin * 2);
        lp.y = (int)margin;
        getWindow().setAttributes(lp);
        // context must be stored before setupViews, which passes it to every SzrRatioButton it
        // creates.
        this.context = context;
        this.listener = listener;

        // Built only after ButterKnife.bind, since before that the three radio button fields are
        // still null.
        payButtons = new RadioButton[]{mRbPacketPay, mRbAliPay, mRbWeiXinPay};

        setupViews();
        bindListeners();
    }

    private void setupViews(){
        // The wallet option shows the current balance with trailing zeros trimmed.
        mRbPacketPay.setText("钱包(¥" + AppUtils.formatTrimZeros(CommonPrefs.getBalanceYuan()) + ")");
        // Each pass adds one button to each row with the same label, so index i means the same
        // amount in both rows and in both arrays.
        for (int i = 0; i < bailLabels.length; i++) {
            final SzrRatioButton rbYourSure = new SzrRatioButton(context);
            rbYourSure.setText(bailLabels[i]);
            mYouSure.addView(rbYourSure);
            yourSureButtons[i] = rbYourSure;

            final SzrRatioButton rbMemberSure = new SzrRatioButton(context);
            rbMemberSure.setText(bailLabels[i]);
            mMemberSure.addView(rbMemberSure);
            memberSureButtons[i] = rbMemberSure;
        }
        mYouSure.getCheckDelegate().setOnSelectListener(new CheckableGroup.SimpleSelectListener() {
            @Override
            public void onSelected(View v, int position) {
                // Picking your own bail also caps the member options, turns payment on or off
                // (position 0 turns it off) and records the fee for that position.
                selectedYourSure = position;
                updateMemberSureEnabled(position);
                updatePayButtons(position);
                setYourSureFee(position);
            }

            @Override
            public void onDeselected(View v, int position) {
                // Deselecting your bail clears every choice, greys out all member options, and
                // passing 0 to updatePayButtons unchecks and disables all three pay buttons.
                payType = -1;
                selectedYourSure = -1;
                selectedMemberSure = -1;
                resetMemberSure();
                updatePayButtons(0);
            }
        });
        mMemberSure.getCheckDelegate().setOnSelectListener(new CheckableGroup.SimpleSelectListener() {
            @Override
            public void onSelected(View v, int position) {
                selectedMemberSure = position;
                setMemberSureFee(position);
            }

            @Override
            public void onDeselected(View v, int position) {
                selectedMemberSure = -1;
            }
        });
        // Member options start disabled until you pick your own bail.
        resetMemberSure();
    }

    private void bindListeners(){
        mSureInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bail description page in the in-app browser through an authenticated
                // URL.
                WebPageBrowserActivity.start(context, ApiUrls.authenticatedUrl("/dating/bail_desc"), false);
            }
        });

        mApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and the callback is skipped
                // when no listener was passed in.
                if (validateInput()) {
                    dismiss();
                    if (listener != null) {
                        listener.onConfirm(yourSureFee, memberSureFee, payType);
                    }
                }
            }
        });

        mRbPacketPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check records a code; unchecking a button leaves payType unchanged.
                if (isChecked) {
                    payType = 0;
                }
            }
        });
        mRbWeiXinPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = 1;
                }
            }
        });
        mRbAliPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payType = 2;
                }
            }
        });
    }



    /**
     * Checks run in order and only the first missing choice gets a toast. A payment method is
     * needed only when your bail is not position 0. For example, selectedYourSure = 2,
     * selectedMemberSure = 1 and payType = -1 gives the third toast and returns false.
     */
    private boolean validateInput() {
        boolean ok = false;
        if (selectedYourSure == -1) {
            Toast.makeText(context, "请选择你是否担保", Toast.LENGTH_SHORT).show();
        } else if (selectedMemberSure == -1) {
            Toast.makeText(context, "请选择报名是否担保", Toast.LENGTH_SHORT).show();
        } else if (selectedYourSure != 0 && payType == -1) {
            Toast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show();
        } else {
            ok = true;
        }
        return ok;
    }

    // members can only pick a bail up to the one chosen by you
    private void updateMemberSureEnabled(int selectedPos){
        // For selectedPos = 2, indices 0 to 2 are enabled in black and the second loop greys out
        // indices 4 and 3; the two ranges together cover every button exactly once.
        for (int i = 0; i <= selectedPos; i++) {
            SzrRatioButton rb = memberSureButtons[i];
            rb.setEnabled(true);
            rb.getTvText().setTextColor(AppUtils.getColorById(R.color.black));
        }
        for (int i = bailLabels.length - 1; i > selectedPos; i--) {
            SzrRatioButton rb = memberSureButtons[i];
            rb.setEnabled(false);
            rb.getTvText().setTextColor(AppUtils.getColorById(R.color.paleGrey));
        }
    }

    private void updatePayButtons(int yourSurePosition) {
        // Position 0 needs no payment, so the buttons are unchecked as well as disabled, and no
        // earlier method stays checked. Other positions re-enable the buttons and keep their
        // checked state.
        boolean allDisabled = yourSurePosition == 0;
        for (RadioButton rbPay : payButtons) {
            if (allDisabled) {
                rbPay.setChecked(false);
                rbPay.setEnabled(false);
                rbPay.setTextColor(context.getResources().getColor(R.color.paleGrey));
            } else {
                rbPay.setEnabled(true);
                rbPay.setTextColor(context.getResources().getColor(R.color.black));
            }
        }
    }

    // fees are in hundredths of a yuan
    private void setYourSureFee(int position) {
        // For example, position 2 gives 50 * 100 = 5000. A position outside 0 to 4 leaves the fee
        // unchanged.
        switch (position) {
            case 0:
                yourSureFee = 0;
                break;
            case 1:
                yourSureFee = 20 * 100;
                break;
            case 2:
                yourSureFee = 50 * 100;
                break;
            case 3:
                yourSureFee = 100 * 100;
                break;
            case 4:
                yourSureFee = 200 * 100;
                break;
        }
    }

    /**
     * Uses the same position-to-amount mapping as setYourSureFee, and both must stay in line with
     * bailLabels.
     */
    private void setMemberSureFee(int position) {
        switch (position) {
            case 0:
                memberSureFee = 0;
                break;
            case 1:
                memberSureFee = 20 * 100;
                break;
            case 2:
                memberSureFee = 50 * 100;
                break;
            case 3:
                memberSureFee = 100 * 100;
                break;
            case 4:
                memberSureFee = 200 * 100;
                break;
        }
    }

    /**
     * Only disables and greys out the member buttons; it does not change selectedMemberSure or the
     * member fee.
     */
    private void resetMemberSure() {
        for (int i = 0; i < bailLabels.length; i++) {
            SzrRatioButton rb = memberSureButtons[i];
            rb.setEnabled(false);
            rb.getTvText().setTextColor(AppUtils.getColorById(R.color.paleGrey));
        }
    }

    /**
     * Receives both fees in hundredths of a yuan and the payType code 0, 1 or 2, or -1 when your
     * bail is position 0 and no method was picked.
     */
    public interface PayConfirmListener{
        void onConfirm(int yourSureFee, int memberSureFee, int payType);
    }
}
