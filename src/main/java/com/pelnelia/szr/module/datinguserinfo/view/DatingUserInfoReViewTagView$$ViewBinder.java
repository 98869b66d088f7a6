/*
 * Binds DatingUserInfoReViewTagView.tvText to the required R.id.tvText view looked up in the
 * source and cast to the field's type; unbind sets the field back to null.
 */
package com.pelnelia.szr.module.datinguserinfo.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class DatingUserInfoReViewTagView$$ViewBinder<T extends DatingUserInfoReViewTagView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvText, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tvText, "field 'tvText'");
  }

  @Override public void unbind(T target) {
    target.tvText = null;
  }
}
