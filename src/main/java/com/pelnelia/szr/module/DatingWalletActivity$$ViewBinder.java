/*
 * Binds five required views of DatingWalletActivity by id: the withdraw link, title bar, deposit
 * text, apply button and amount selector. unbind clears each of these fields.
 */
package com.pelnelia.szr.module;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.pelnelia.szr.R;

public class DatingWalletActivity$$ViewBinder<T extends DatingWalletActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up and then cast to its field's type; a missing id fails with the quoted
    // field name.
    view = finder.findRequiredView(source, R.id.tvWithDrawMoney, "field 'tvWithDrawMoney'");
    target.tvWithDrawMoney = finder.castView(view, R.id.tvWithDrawMoney, "field 'tvWithDrawMoney'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.tvDeposit, "field 'tvDeposit'");
    target.tvDeposit = finder.castView(view, R.id.tvDeposit, "field 'tvDeposit'");
    view = finder.findRequiredView(source, R.id.tvApply, "field 'tvApply'");
    target.tvApply = finder.castView(view, R.id.tvApply, "field 'tvApply'");
    view = finder.findRequiredView(source, R.id.layoutSelectAmount, "field 'layoutSelectAmount'");
    target.layoutSelectAmount = finder.castView(view, R.id.layoutSelectAmount, "field 'layoutSelectAmount'");
  }

  @Override public void unbind(T target) {
    // unbind nulls every field that bind set, so the views are not held after unbinding.
    target.tvWithDrawMoney = null;
    target.titleBar = null;
    target.tvDeposit = null;
    target.tvApply = null;
    target.layoutSelectAmount = null;
  }
}
