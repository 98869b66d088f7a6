/*
 * Wires a SelectCircleActivity.CircleBinder's name and image fields to the views with ids
 * R.id.text and R.id.image under source; both views must be present, and unbind nulls the fields.
 */
package com.pelnelia.szr.module.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class SelectCircleActivity$CircleBinder$$ViewBinder<T extends SelectCircleActivity.CircleBinder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'name'");
    target.name = finder.castView(view, R.id.text, "field 'name'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.image = null;
  }
}
