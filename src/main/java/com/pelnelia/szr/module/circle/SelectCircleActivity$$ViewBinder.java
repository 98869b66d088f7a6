/*
 * Wires SelectCircleActivity's circle list RecyclerView to the view with id R.id.rvCircleList
 * found under source, and sets the field back to null on unbind.
 */
package com.pelnelia.szr.module.circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class SelectCircleActivity$$ViewBinder<T extends SelectCircleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvCircleList, "field 'mCircleListRv'");
    target.mCircleListRv = finder.castView(view, R.id.rvCircleList, "field 'mCircleListRv'");
  }

  @Override public void unbind(T target) {
    target.mCircleListRv = null;
  }
}
