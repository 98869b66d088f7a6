/*
 * Wires a TopicCircleListViewBinder's single RecyclerView field to the view with id R.id.container
 * under source, which must exist and be a RecyclerView, and clears it on unbind.
 */
package com.pelnelia.szr.module.circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class DiscoverCircleListAdapter$TopicCircleListViewBinder$$ViewBinder<T extends DiscoverCircleListAdapter.TopicCircleListViewBinder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'circleRv'");
    target.circleRv = finder.castView(view, R.id.container, "field 'circleRv'");
  }

  @Override public void unbind(T target) {
    target.circleRv = null;
  }
}
