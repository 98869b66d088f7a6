/*
 * Binds HomeFragment's tab strip and view pager fields and sets up the publish button's click
 * handling, then clears the two fields on unbind.
 */
package com.pelnelia.szr.module.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;
import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.HackyViewPager;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabStrip, "field 'tabStrip'");
    target.tabStrip = finder.castView(view, R.id.tabStrip, "field 'tabStrip'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    // The publish view is looked up only to receive a listener and is not stored on the target.
    // The debouncing listener blocks rapid repeated clicks before calling onClickedPublish.
    view = finder.findRequiredView(source, R.id.tvPublish, "method 'onClickedPublish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickedPublish();
      }
    });
  }

  /**
   * Only the two fields are cleared; the click listener stays on the publish view.
   */
  @Override public void unbind(T target) {
    target.tabStrip = null;
    target.viewPager = null;
  }
}
