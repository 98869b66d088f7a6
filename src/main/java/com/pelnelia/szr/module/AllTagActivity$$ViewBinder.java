/*
 * Binds the required list view to AllTagActivity.listView by id and clears the field on unbind.
 */
package com.pelnelia.szr.module;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.pelnelia.szr.R;

public class AllTagActivity$$ViewBinder<T extends AllTagActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView takes the field name for its failure message when the id is missing.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
