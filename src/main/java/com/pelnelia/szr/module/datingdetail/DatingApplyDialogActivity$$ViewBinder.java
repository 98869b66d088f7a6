/*
 * Looks up each view that DatingApplyDialogActivity needs from its layout and stores it in the
 * matching field of the target, then clears those fields again on unbind. The bind pass fills
 * every field the activity annotates with @Bind, and unbind reverses that same set field for
 * field, so the two methods must list the same fields.
 */
package com.pelnelia.szr.module.datingdetail;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

/**
 * Typed on the activity or any subclass of it, and assigns the target's fields directly, so those
 * fields must stay visible within this package rather than private.
 */
public class DatingApplyDialogActivity$$ViewBinder<T extends DatingApplyDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.tvExplain = finder.castView((View) finder.findRequiredView(source, R.id.tvExplain, "field 'tvExplain'"), R.id.tvExplain, "field 'tvExplain'");
    target.flowLayoutBailCheckin = finder.castView((View) finder.findRequiredView(source, R.id.flowLayoutBailCheckin, "field 'flowLayoutBailCheckin'"), R.id.flowLayoutBailCheckin, "field 'flowLayoutBailCheckin'");
    target.tvApply = finder.castView((View) finder.findRequiredView(source, R.id.tvApply, "field 'tvApply'"), R.id.tvApply, "field 'tvApply'");
    target.layoutAutoCancel = finder.castView((View) finder.findRequiredView(source, R.id.layoutAutoCancel, "field 'layoutAutoCancel'"), R.id.layoutAutoCancel, "field 'layoutAutoCancel'");
    target.tvAutoCancel = finder.castView((View) finder.findRequiredView(source, R.id.tvAutoCancel, "field 'tvAutoCancel'"), R.id.tvAutoCancel, "field 'tvAutoCancel'");
    target.imgAutoCancelCheck = finder.castView((View) finder.findRequiredView(source, R.id.imgAutoCancelCheck, "field 'imgAutoCancelCheck'"), R.id.imgAutoCancelCheck, "field 'imgAutoCancelCheck'");
    target.textView3 = finder.castView((View) finder.findRequiredView(source, R.id.textView3, "field 'textView3'"), R.id.textView3, "field 'textView3'");
    target.imgCheckBalancePay = finder.castView((View) finder.findRequiredView(source, R.id.imgCheckBalancePay, "field 'imgCheckBalancePay'"), R.id.imgCheckBalancePay, "field 'imgCheckBalancePay'");
    target.layoutBalancePay = finder.castView((View) finder.findRequiredView(source, R.id.layoutBalancePay, "field 'layoutBalancePay'"), R.id.layoutBalancePay, "field 'layoutBalancePay'");
    target.imgCheckWeChatPay = finder.castView((View) finder.findRequiredView(source, R.id.imgCheckWeChatPay, "field 'imgCheckWeChatPay'"), R.id.imgCheckWeChatPay, "field 'imgCheckWeChatPay'");
    target.layoutWeChatPay = finder.castView((View) finder.findRequiredView(source, R.id.layoutWeChatPay, "field 'layoutWeChatPay'"), R.id.layoutWeChatPay, "field 'layoutWeChatPay'");
    target.imgCheckAliPay = finder.castView((View) finder.findRequiredView(source, R.id.imgCheckAliPay, "field 'imgCheckAliPay'"), R.id.imgCheckAliPay, "field 'imgCheckAliPay'");
    target.layoutAliPay = finder.castView((View) finder.findRequiredView(source, R.id.layoutAliPay, "field 'layoutAliPay'"), R.id.layoutAliPay, "field 'layoutAliPay'");
    target.tvPayBalance = finder.castView((View) finder.findRequiredView(source, R.id.tvPayBalance, "field 'tvPayBalance'"), R.id.tvPayBalance, "field 'tvPayBalance'");
    target.tvPayWeChat = finder.castView((View) finder.findRequiredView(source, R.id.tvPayWeChat, "field 'tvPayWeChat'"), R.id.tvPayWeChat, "field 'tvPayWeChat'");
    target.tvPayAlipay = finder.castView((View) finder.findRequiredView(source, R.id.tvPayAlipay, "field 'tvPayAlipay'"), R.id.tvPayAlipay, "field 'tvPayAlipay'");
  }

  @Override
  public void unbind(T target) {
    target.tvExplain = null;
    target.flowLayoutBailCheckin = null;
    target.tvApply = null;
    target.layoutAutoCancel = null;
    target.tvAutoCancel = null;
    target.imgAutoCancelCheck = null;
    target.textView3 = null;
    target.imgCheckBalancePay = null;
    target.layoutBalancePay = null;
    target.imgCheckWeChatPay = null;
    target.layoutWeChatPay = null;
    target.imgCheckAliPay = null;
    target.layoutAliPay = null;
    target.tvPayBalance = null;
    target.tvPayWeChat = null;
    target.tvPayAlipay = null;
  }
}
