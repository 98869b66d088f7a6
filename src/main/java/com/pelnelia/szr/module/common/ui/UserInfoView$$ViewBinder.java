/*
 * ButterKnife binder for UserInfoView. bind finds each required view by id in the source and casts
 * it into the matching target field; unbind sets those fields back to null.
 */
package com.pelnelia.szr.module.common.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class UserInfoView$$ViewBinder<T extends UserInfoView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the description names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.imgGender, "field 'imgGender'");
    target.imgGender = finder.castView(view, R.id.imgGender, "field 'imgGender'");
    view = finder.findRequiredView(source, R.id.tvYear, "field 'tvYear'");
    target.tvYear = finder.castView(view, R.id.tvYear, "field 'tvYear'");
    view = finder.findRequiredView(source, R.id.layoutBG, "field 'layoutBG'");
    target.layoutBG = finder.castView(view, R.id.layoutBG, "field 'layoutBG'");
  }

  @Override
  public void unbind(T target) {
    target.imgGender = null;
    target.tvYear = null;
    target.layoutBG = null;
  }
}
