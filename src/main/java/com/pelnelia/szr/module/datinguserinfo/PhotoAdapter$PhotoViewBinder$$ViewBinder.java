/*
 * ButterKnife binder for PhotoAdapter.PhotoViewBinder: bind finds the required R.id.image view in
 * the item view and assigns it to the image field, and unbind clears that field.
 */
package com.pelnelia.szr.module.datinguserinfo;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class PhotoAdapter$PhotoViewBinder$$ViewBinder<T extends PhotoAdapter.PhotoViewBinder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.image = null;
  }
}
