/*
 * Binds the activity's title bar and pager fields to the views with those ids in the source,
 * casting each to its field type. findRequiredView throws if an id is missing.
 */
package com.pelnelia.szr.module.startyueba;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.HackyViewPager;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;

public class StartYueBa1Activity$$ViewBinder<T extends StartYueBa1Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.vpMain, "field 'vpMain'");
    target.vpMain = finder.castView(view, R.id.vpMain, "field 'vpMain'");
  }

  /**
   * Nulls both fields so the activity keeps no references to views after unbinding.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.vpMain = null;
  }
}
