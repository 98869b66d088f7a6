/*
 * Fills ListBottomMenu's two sort labels from the inflated views by id, failing if either is
 * missing, and clears them again on unbind.
 */
package com.pelnelia.szr.uilibs;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class ListBottomMenu$$ViewBinder<T extends ListBottomMenu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvSortByTime, "field 'tvSortByTime'");
    target.tvSortByTime = finder.castView(view, R.id.tvSortByTime, "field 'tvSortByTime'");
    view = finder.findRequiredView(source, R.id.tvSortByReply, "field 'tvSortByReply'");
    target.tvSortByReply = finder.castView(view, R.id.tvSortByReply, "field 'tvSortByReply'");
  }

  @Override public void unbind(T target) {
    // Only nulls the fields; listeners already set on the views are left in place.
    target.tvSortByTime = null;
    target.tvSortByReply = null;
  }
}
