/*
 * Fills MainDateFragment's two @Bind fields from a view tree through ButterKnife's Finder, and
 * unbind clears them again. Each id is looked up as a required view, so a layout without either id
 * fails during bind; the view is then cast to the field's type.
 */
package com.pelnelia.szr.module.main;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class MainDateFragment$$ViewBinder<T extends MainDateFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layoutDateFirstRun, "field 'layoutDateFirstRun'");
    target.layoutDateFirstRun = finder.castView(view, R.id.layoutDateFirstRun, "field 'layoutDateFirstRun'");
    view = finder.findRequiredView(source, R.id.headerContainer, "field 'headerContainer'");
    target.headerContainer = finder.castView(view, R.id.headerContainer, "field 'headerContainer'");
  }

  @Override public void unbind(T target) {
    target.layoutDateFirstRun = null;
    target.headerContainer = null;
  }
}
