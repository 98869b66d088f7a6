/*
 * Looks up each view that PayDialog2 binds by resource id, casts it to the declared type of the
 * matching field and stores it there, and unbind clears those same fields again. bind has to run
 * before the dialog reads any of these fields. findRequiredView fails right away when an id is
 * missing from the inflated layout, so a field is never left silently null after bind.
 */
package com.pelnelia.szr.module;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.ui.ChildCheckableLinearLayout;

public class PayDialog2$$ViewBinder<T extends PayDialog2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flowLayoutYouSure, "field 'mYouSure'");
    // castView converts the found view to the field's declared type, here a
    // ChildCheckableLinearLayout; the quoted field name only appears in the error message if the
    // lookup or cast fails.
    target.mYouSure = finder.castView(view, R.id.flowLayoutYouSure, "field 'mYouSure'");
    view = finder.findRequiredView(source, R.id.flowLayoutMemberSure, "field 'mMemberSure'");
    target.mMemberSure = finder.castView(view, R.id.flowLayoutMemberSure, "field 'mMemberSure'");
    view = finder.findRequiredView(source, R.id.rbPacketPay, "field 'mRbPacketPay'");
    target.mRbPacketPay = finder.castView(view, R.id.rbPacketPay, "field 'mRbPacketPay'");
    view = finder.findRequiredView(source, R.id.rbWeiXinPay, "field 'mRbWeiXinPay'");
    target.mRbWeiXinPay = finder.castView(view, R.id.rbWeiXinPay, "field 'mRbWeiXinPay'");
    view = finder.findRequiredView(source, R.id.rbAliPay, "field 'mRbAliPay'");
    target.mRbAliPay = finder.castView(view, R.id.rbAliPay, "field 'mRbAliPay'");
    view = finder.findRequiredView(source, R.id.tvSuerInstruction, "field 'mSureInstruction'");
    target.mSureInstruction = finder.castView(view, R.id.tvSuerInstruction, "field 'mSureInstruction'");
    view = finder.findRequiredView(source, R.id.tvApply, "field 'mApply'");
    target.mApply = finder.castView(view, R.id.tvApply, "field 'mApply'");
  }

  /**
   * Clearing every bound field stops the dialog from holding on to its views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.mYouSure = null;
    target.mMemberSure = null;
    target.mRbPacketPay = null;
    target.mRbWeiXinPay = null;
    target.mRbAliPay = null;
    target.mSureInstruction = null;
    target.mApply = null;
  }
}
