/*
 * Connects the tab strip and view pager of DatingThemeSelectListActivity to its fields and routes
 * taps on the publish-by-myself view to publishByMySelf. Each view is required, so a layout
 * without one of these ids fails when bind runs.
 */
package com.pelnelia.szr.module.datingdetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnelia.szr.R;

public class DatingThemeSelectListActivity$$ViewBinder<T extends DatingThemeSelectListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabStrip, "field 'tabStrip'");
    target.tabStrip = finder.castView(view, R.id.tabStrip, "field 'tabStrip'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tvPublishByMyself, "method 'publishByMySelf'");
    // A debouncing listener drops rapid repeat taps, so one quick double tap does not start two
    // publish screens.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.publishByMySelf();
        }
      });
  }

  /**
   * Only the two fields are cleared here; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.tabStrip = null;
    target.viewPager = null;
  }
}
