/*
 * Connects the horizontal list, the section title and the more-link area of
 * RecommendDatingThemeItem to its fields, and clears them in unbind.
 */
package com.pelnelia.szr.module.datingdetail;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class RecommendDatingThemeItem$$ViewBinder<T extends RecommendDatingThemeItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tvTitle, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.layoutMore, "field 'layoutMore'");
    // layoutMore is used as a plain View, so no cast is needed.
    target.layoutMore = view;
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.titleTv = null;
    target.layoutMore = null;
  }
}
