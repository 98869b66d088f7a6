/*
 * Wires a NormalCircleListViewBinder's title text, circle RecyclerView and indicator view to the
 * views found under source, and nulls all three on unbind.
 */
package com.pelnelia.szr.module.circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class DiscoverCircleListAdapter$NormalCircleListViewBinder$$ViewBinder<T extends DiscoverCircleListAdapter.NormalCircleListViewBinder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'categoryTv'");
    target.categoryTv = finder.castView(view, R.id.tvTitle, "field 'categoryTv'");
    view = finder.findRequiredView(source, R.id.container, "field 'circleRv'");
    target.circleRv = finder.castView(view, R.id.container, "field 'circleRv'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    // indicator is declared as a plain View, so it is assigned without a cast and any widget type
    // at R.id.indicator fits.
    target.indicator = view;
  }

  @Override public void unbind(T target) {
    target.categoryTv = null;
    target.circleRv = null;
    target.indicator = null;
  }
}
