/*
 * Binds PayDialog's payment views: the balance icon and label, the selection ticks for balance,
 * WeChat and Alipay, the confirm button, the three tappable method rows and a divider. bind looks
 * up each required view by id in the dialog's view tree and casts it to the declared field type,
 * and unbind nulls all ten fields.
 */
package com.pelnelia.szr.module;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class PayDialog$$ViewBinder<T extends PayDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgBalance, "field 'imgBalance'");
    target.imgBalance = finder.castView(view, R.id.imgBalance, "field 'imgBalance'");
    view = finder.findRequiredView(source, R.id.tvBalance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tvBalance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.balanceCheckIcon, "field 'balanceCheckIcon'");
    target.balanceCheckIcon = finder.castView(view, R.id.balanceCheckIcon, "field 'balanceCheckIcon'");
    view = finder.findRequiredView(source, R.id.weChatCheckIcon, "field 'weChatCheckIcon'");
    target.weChatCheckIcon = finder.castView(view, R.id.weChatCheckIcon, "field 'weChatCheckIcon'");
    view = finder.findRequiredView(source, R.id.aliPayCheckIcon, "field 'aliPayCheckIcon'");
    target.aliPayCheckIcon = finder.castView(view, R.id.aliPayCheckIcon, "field 'aliPayCheckIcon'");
    view = finder.findRequiredView(source, R.id.tvApply, "field 'tvApply'");
    // tvApply is cast to the field's RoundTextView type, so the view with this id must be one.
    target.tvApply = finder.castView(view, R.id.tvApply, "field 'tvApply'");
    view = finder.findRequiredView(source, R.id.layoutBalance, "field 'layoutBalance'");
    target.layoutBalance = finder.castView(view, R.id.layoutBalance, "field 'layoutBalance'");
    view = finder.findRequiredView(source, R.id.layoutWeChat, "field 'layoutWeChat'");
    target.layoutWeChat = finder.castView(view, R.id.layoutWeChat, "field 'layoutWeChat'");
    view = finder.findRequiredView(source, R.id.layoutAliPay, "field 'layoutAliPay'");
    target.layoutAliPay = finder.castView(view, R.id.layoutAliPay, "field 'layoutAliPay'");
    view = finder.findRequiredView(source, R.id.divider1, "field 'divider1'");
    // The divider field is a plain View and is stored without a cast; the dialog hides it together
    // with the balance row.
    target.divider1 = view;
  }

  /**
   * Listeners the dialog sets on these views stay in place; only the references are cleared.
   */
  @Override public void unbind(T target) {
    target.imgBalance = null;
    target.tvBalance = null;
    target.balanceCheckIcon = null;
    target.weChatCheckIcon = null;
    target.aliPayCheckIcon = null;
    target.tvApply = null;
    target.layoutBalance = null;
    target.layoutWeChat = null;
    target.layoutAliPay = null;
    target.divider1 = null;
  }
}
