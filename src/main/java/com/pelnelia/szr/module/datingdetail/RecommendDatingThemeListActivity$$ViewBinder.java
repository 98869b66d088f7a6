/*
 * Connects the title bar of RecommendDatingThemeListActivity to titleView and clears it in unbind;
 * the title bar is required.
 */
package com.pelnelia.szr.module.datingdetail;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class RecommendDatingThemeListActivity$$ViewBinder<T extends RecommendDatingThemeListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.titleBar, "field 'titleView'");
  }

  @Override public void unbind(T target) {
    target.titleView = null;
  }
}
