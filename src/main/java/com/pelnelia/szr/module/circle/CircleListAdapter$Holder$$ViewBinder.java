/*
 * Binds the category title and the row container of a CircleListAdapter holder to the inflated row
 * by id. unbind nulls both fields.
 */
package com.pelnelia.szr.module.circle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class CircleListAdapter$Holder$$ViewBinder<T extends com.pelnelia.szr.module.circle.CircleListAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category, "field 'categoryTv'");
    target.categoryTv = finder.castView(view, R.id.category, "field 'categoryTv'");
    view = finder.findRequiredView(source, R.id.container, "field 'itemContainer'");
    target.itemContainer = finder.castView(view, R.id.container, "field 'itemContainer'");
  }

  @Override public void unbind(T target) {
    target.categoryTv = null;
    target.itemContainer = null;
  }
}
