/*
 * Fills UserInfoSipleEditItem.tvText and imgCheck with the required views R.id.tvText and
 * R.id.imgCheck found in the source, cast to their field types; unbind resets both to null.
 */
package com.pelnelia.szr.module.datinguserinfo.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class UserInfoSipleEditItem$$ViewBinder<T extends UserInfoSipleEditItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvText, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tvText, "field 'tvText'");
    view = finder.findRequiredView(source, R.id.imgCheck, "field 'imgCheck'");
    target.imgCheck = finder.castView(view, R.id.imgCheck, "field 'imgCheck'");
  }

  @Override public void unbind(T target) {
    target.tvText = null;
    target.imgCheck = null;
  }
}
