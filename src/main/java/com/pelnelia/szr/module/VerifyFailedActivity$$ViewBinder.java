/*
 * Butter Knife binder for VerifyFailedActivity. bind finds the required btnModifyProfile view and
 * attaches a debounced listener that calls modifyProfile. No view is kept in a field, so unbind
 * has nothing to clear.
 */
package com.pelnelia.szr.module;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnelia.szr.R;

public class VerifyFailedActivity$$ViewBinder<T extends VerifyFailedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnModifyProfile, "method 'modifyProfile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.modifyProfile();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
