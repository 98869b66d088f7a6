/*
 * Binds WishActivity's text field, cover image and title views by resource id, and clears them
 * again on unbind. findRequiredView fails when a view is missing from the layout, so these ids
 * must stay in step with the layout and with the @Bind fields.
 */
package com.pelnelia.szr.module.datingdetail;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class WishActivity$$ViewBinder<T extends WishActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editText, "field 'textEt'");
    target.textEt = finder.castView(view, R.id.editText, "field 'textEt'");
    view = finder.findRequiredView(source, R.id.imgCover, "field 'themeCoverIv'");
    target.themeCoverIv = finder.castView(view, R.id.imgCover, "field 'themeCoverIv'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tvTitle, "field 'titleTv'");
  }

  @Override public void unbind(T target) {
    target.textEt = null;
    target.themeCoverIv = null;
    target.titleTv = null;
  }
}
