/*
 * Connects DiscoverFragment's RecyclerView field to the rvCircleList view when binding, and nulls
 * that field on unbind.
 */
package com.pelnelia.szr.module.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class DiscoverFragment$$ViewBinder<T extends DiscoverFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvCircleList, "field 'mCircleListRv'");
    target.mCircleListRv = finder.castView(view, R.id.rvCircleList, "field 'mCircleListRv'");
  }

  @Override public void unbind(T target) {
    target.mCircleListRv = null;
  }
}
