/*
 * Shows a payment chooser for a fixed amount and runs the chosen payment. The constructor converts
 * the yuan amount to fen, labels the confirm button, and preselects balance when that row is shown
 * and covers the amount, otherwise WeChat. Row taps change payType through selectPayType. The
 * confirm tap dismisses the dialog and then starts a WeChat or Alipay payment, or reports a
 * balance payment as succeeded at once. Each path reports back through payCallback, which shows a
 * toast, refreshes the header and forwards the result to the caller's payListener.
 */
package com.pelnelia.szr.module;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.roundview.RoundTextView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.UserActions;
import com.pelnelia.szr.module.common.pay.PayCallback;
import com.pelnelia.szr.module.common.pay.alipay.AlipayRecharge;
import com.pelnelia.szr.module.common.pay.wxpay.WeChatPayLauncher;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.MessageDialogs;

public class PayDialog extends Dialog{
	
	private Activity activity;
		
	/**
	 * -1 means nothing selected; otherwise holds one of the PAY_TYPE constants.
	 */
	private int payType = -1;
	
    @Bind(R.id.imgBalance)
    ImageView imgBalance;              //钱包图标

    @Bind(R.id.tvBalance)
    TextView tvBalance;              //钱包

    @Bind(R.id.balanceCheckIcon)
    ImageView balanceCheckIcon;             //钱包选择图标

    @Bind(R.id.weChatCheckIcon)
    ImageView weChatCheckIcon;             //微信选择图标    
    
    @Bind(R.id.aliPayCheckIcon)
    ImageView aliPayCheckIcon;            //支付宝选择图标
    
    @Bind(R.id.tvApply)
    RoundTextView tvApply;              //确定支付按钮

    @Bind(R.id.layoutBalance)
    LinearLayout layoutBalance;              //钱包行布局

    @Bind(R.id.layoutWeChat)
    LinearLayout layoutWeChat;              //微信支付行布局

    @Bind(R.id.layoutAliPay)
    LinearLayout layoutAliPay;              //支付宝行布局
    
    @Bind(R.id.divider1)
    View divider1;
	
    String successMessage = "支付成功";
    
	/**
	 * Kept so the WeChat launcher can be unregistered when a payment ends, when the dialog stops,
	 * or when a new WeChat payment replaces it.
	 */
	private WeChatPayLauncher wxPayTask;
	
	/**
	 * Amount in fen (hundredths of a yuan), used both for payment and for the balance check.
	 */
	private int amountFen;

	/**
	 * 
	 * @param context
	 * @param amount 支付金额，单位是元
	 * @param showBalancePay 是否显示余额支付
	 */
	public PayDialog(Activity context, String amount, boolean showBalancePay) {
		super(context, R.style.CustomDialog);
		this.activity = context;
		// Parses the yuan string and truncates toward zero, e.g. "12.5" becomes 1250; a
		// non-numeric string throws NumberFormatException.
		this.amountFen = (int)(Float.valueOf(amount)*100);
        setContentView(R.layout.pay_dialog);
        ButterKnife.bind(this);
        String amouStr = AppUtils.formatTwoDecimal(amountFen/100f);
        // Drops a trailing ".00" so a whole amount such as 3000 fen is labelled without decimals.
        if(amouStr.endsWith(".00")){
        	amouStr = amouStr.replace(".00", "");
        }
        tvApply.setText("确认支付¥"+amouStr);
        layoutWeChat.setOnClickListener(clickListener);
        layoutAliPay.setOnClickListener(clickListener);
        layoutBalance.setOnClickListener(clickListener);
        tvApply.setOnClickListener(clickListener);
        weChatCheckIcon.setVisibility(View.VISIBLE);
        aliPayCheckIcon.setVisibility(View.INVISIBLE);
        if(showBalancePay){
        	tvBalance.setText("钱包("+"¥"+AppUtils.formatTrimZeros(CommonPrefs.getBalanceYuan())+")");
        	// When the balance cannot cover the amount, its row stays visible but is greyed out,
        	// WeChat is preselected, and later taps on the row are ignored.
        	if(hasEnoughBalance()){ // 余额足够支付，默认用余额支付
        		selectPayType(PAY_TYPE_BALANCE);
        	}else{
        		imgBalance.setImageResource(R.mipmap.pay_icon_balance_disable);
        		tvBalance.setTextColor(AppUtils.getColorById(R.color.paleGrey));
        		selectPayType(PAY_TYPE_WECHAT); // 默认用微信支付
        	}
            
        }else{
        	// Without balance payment, the row and its divider are hidden.
        	layoutBalance.setVisibility(View.GONE);
        	divider1.setVisibility(View.GONE);
        	selectPayType(PAY_TYPE_WECHAT); // 默认用微信支付
        }
	}
	
	/**
	 * True when the stored balance in yuan is at least the amount, e.g. a balance of 12.5 against
	 * 1250 fen gives 12.5 ≥ 12.5, so true.
	 */
	private boolean hasEnoughBalance(){
		return !(CommonPrefs.getBalanceYuan() < amountFen/100f);
	}
	
	/**
	 * Optional caller callback; it receives the result after the dialog's own handling.
	 */
	private PayCallback payListener;
	public void setPayListener(PayCallback listener){
		this.payListener = listener;
	}
	
	/**
	 * Unregisters any WeChat launcher when the dialog stops.
	 */
	@Override
	protected void onStop() {
	    super.onStop();
	    if(wxPayTask != null){
	    	wxPayTask.unregister();
	    }
	}
    
	/**
	 * Shared by all payment methods. On success it unregisters WeChat, toasts successMessage
	 * unless it is empty, refreshes the header, dismisses and forwards. On failure it toasts and
	 * forwards without dismissing.
	 */
	private PayCallback payCallback = new PayCallback() {
		
		@Override
		public void onPaySuccess(int amountFen) {
			if(wxPayTask != null){
				wxPayTask.unregister();
			}
			if(!TextUtils.isEmpty(successMessage)){
				MessageDialogs.showShortToast(successMessage);
			}
			UserActions.updateHeader();
			dismiss();
			if(payListener!=null){
				payListener.onPaySuccess(amountFen);
			}
		}
		
		@Override
		public void onPayFailure() {
			if(wxPayTask != null){
				wxPayTask.unregister();
			}
			MessageDialogs.showShortToast("支付失败");
			if(payListener!=null){
				payListener.onPayFailure();
			}
		}
	};

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.layoutBalance:  //钱包点击事件
                	// A balance that cannot cover the amount leaves the current choice unchanged.
                	if(hasEnoughBalance()){
                		selectPayType(PAY_TYPE_BALANCE);
                	}           
                    break;
                case R.id.layoutWeChat:   //微信点击事件
                    selectPayType(PAY_TYPE_WECHAT);
                    break;
                case R.id.layoutAliPay:   //支付宝点击事件
                	selectPayType(PAY_TYPE_ALIPAY);
                    break;
                case R.id.tvApply:   //确定提交点击事件
                	if(payType<0){
                		MessageDialogs.showShortToast("请选择支付平台");
                		return;
                	}
                	// The dialog closes before any payment starts.
                	dismiss();
                	switch (payType) {
					case PAY_TYPE_WECHAT:
						// A previous WeChat launcher is unregistered before a new one replaces it.
						if(wxPayTask!=null){
							wxPayTask.unregister();
						}
						wxPayTask = new WeChatPayLauncher(activity, amountFen, payCallback);
						break;
					case PAY_TYPE_ALIPAY:
						// The Alipay object is not stored; it reports back only through
						// payCallback.
						new AlipayRecharge(activity, amountFen,payCallback);
						break;
					case PAY_TYPE_BALANCE:
						// Emptying the message skips the success toast for balance payment.
						// Success is then reported at once with no further call from this class,
						// and the case falls through to default, which does nothing.
						successMessage = "";
						payCallback.onPaySuccess(amountFen);
					default:
						break;
					}
                    break;

            }
        }
    };

	private static final int PAY_TYPE_BALANCE  = 0;
	private static final int PAY_TYPE_WECHAT  = 1;
	private static final int PAY_TYPE_ALIPAY  = 2;
    /**
     * Stores the choice, hides all three ticks, then shows the one for that type; an unknown value
     * leaves all three hidden.
     */
    private void selectPayType(int payType){
	    this.payType = payType;
	    aliPayCheckIcon.setVisibility(View.INVISIBLE);
	    weChatCheckIcon.setVisibility(View.INVISIBLE);
	    balanceCheckIcon.setVisibility(View.INVISIBLE);
	    switch (payType) {
		case PAY_TYPE_BALANCE:
			balanceCheckIcon.setVisibility(View.VISIBLE);
			break;
		case PAY_TYPE_WECHAT:
			weChatCheckIcon.setVisibility(View.VISIBLE);
			break;
		case PAY_TYPE_ALIPAY:
			aliPayCheckIcon.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
    }

}
