/*
 * Wires MainDrawerController's tvMore and multiCheckFlowLayout fields to views in the tree passed
 * to ButterKnife.bind, and unbind nulls both. Each lookup is required, so a missing id fails
 * during binding instead of leaving a null field.
 */
package com.pelnelia.szr.module.main;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class MainDrawerController$$ViewBinder<T extends MainDrawerController> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvMore, "field 'tvMore'");
    target.tvMore = finder.castView(view, R.id.tvMore, "field 'tvMore'");
    view = finder.findRequiredView(source, R.id.multiCheckFlowLayout, "field 'multiCheckFlowLayout'");
    target.multiCheckFlowLayout = finder.castView(view, R.id.multiCheckFlowLayout, "field 'multiCheckFlowLayout'");
  }

  @Override public void unbind(T target) {
    target.tvMore = null;
    target.multiCheckFlowLayout = null;
  }
}
