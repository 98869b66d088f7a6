/*
 * Binds the six view fields of ComposeDate2ConfirmActivity for ButterKnife. bind finds each id in
 * the source, casts it to the field's type and assigns it, and unbind resets the same six fields
 * to null.
 */
package com.pelnelia.szr.module.composedate;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class ComposeDate2ConfirmActivity$$ViewBinder<T extends com.pelnelia.szr.module.composedate.ComposeDate2ConfirmActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout lacking any of these ids makes bind fail with a
    // message naming the field, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.flowLayoutBailAmount, "field 'flowLayoutBailAmount'");
    target.flowLayoutBailAmount = finder.castView(view, R.id.flowLayoutBailAmount, "field 'flowLayoutBailAmount'");
    view = finder.findRequiredView(source, R.id.flowLayoutBailCheckin, "field 'flowLayoutBailCheckin'");
    target.flowLayoutBailCheckin = finder.castView(view, R.id.flowLayoutBailCheckin, "field 'flowLayoutBailCheckin'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btnConfirm, "field 'btnConfirm'");
    view = finder.findRequiredView(source, R.id.tvBailIntroduce, "field 'tvBailIntroduce'");
    target.tvBailIntroduce = finder.castView(view, R.id.tvBailIntroduce, "field 'tvBailIntroduce'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind set, so the activity keeps no view references after
    // unbinding.
    target.titleBar = null;
    target.flowLayoutBailAmount = null;
    target.flowLayoutBailCheckin = null;
    target.scrollView = null;
    target.btnConfirm = null;
    target.tvBailIntroduce = null;
  }
}
