/*
 * Assigns UserInfoImageHeader.flowLayoutPhotos and imgIcon from the required views
 * R.id.flowLayoutPhotos and R.id.imgIcon in the source, casting each to its field type; unbind
 * clears both fields.
 */
package com.pelnelia.szr.module.datinguserinfo.view;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class UserInfoImageHeader$$ViewBinder<T extends UserInfoImageHeader> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flowLayoutPhotos, "field 'flowLayoutPhotos'");
    target.flowLayoutPhotos = finder.castView(view, R.id.flowLayoutPhotos, "field 'flowLayoutPhotos'");
    view = finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.imgIcon, "field 'imgIcon'");
  }

  @Override public void unbind(T target) {
    target.flowLayoutPhotos = null;
    target.imgIcon = null;
  }
}
