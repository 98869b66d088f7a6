/*
 * Connects ComposeDate1DetailActivity's view fields to its layout through ButterKnife. bind looks
 * up each of eight view ids in the source and stores the cast view in the matching field, and
 * unbind clears those same fields. bind has to run after the layout is set, because every lookup
 * is required.
 */
package com.pelnelia.szr.module.composedate;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class ComposeDate1DetailActivity$$ViewBinder<T extends com.pelnelia.szr.module.composedate.ComposeDate1DetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the given field description when the id is
    // absent, so each of these ids must exist in the inflated layout. castView then casts the view
    // to the field's declared type.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.flowLayoutPerson, "field 'flowLayoutPerson'");
    target.flowLayoutPerson = finder.castView(view, R.id.flowLayoutPerson, "field 'flowLayoutPerson'");
    view = finder.findRequiredView(source, R.id.flowLayoutTarget, "field 'flowLayoutTarget'");
    target.flowLayoutTarget = finder.castView(view, R.id.flowLayoutTarget, "field 'flowLayoutTarget'");
    view = finder.findRequiredView(source, R.id.flowLayoutFee, "field 'flowLayoutFee'");
    target.flowLayoutFee = finder.castView(view, R.id.flowLayoutFee, "field 'flowLayoutFee'");
    view = finder.findRequiredView(source, R.id.flowLayoutDate, "field 'flowLayoutDate'");
    target.flowLayoutDate = finder.castView(view, R.id.flowLayoutDate, "field 'flowLayoutDate'");
    view = finder.findRequiredView(source, R.id.flowLayoutTime, "field 'flowLayoutTime'");
    target.flowLayoutTime = finder.castView(view, R.id.flowLayoutTime, "field 'flowLayoutTime'");
    view = finder.findRequiredView(source, R.id.etExtra, "field 'etExtra'");
    target.etExtra = finder.castView(view, R.id.etExtra, "field 'etExtra'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the target's references to its views once unbound. The set matches
    // exactly the fields assigned in bind.
    target.titleBar = null;
    target.flowLayoutPerson = null;
    target.flowLayoutTarget = null;
    target.flowLayoutFee = null;
    target.flowLayoutDate = null;
    target.flowLayoutTime = null;
    target.etExtra = null;
    target.scrollView = null;
  }
}
