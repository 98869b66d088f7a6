/*
 * Binds the cover pager and the overlay layout containing it to the first-run handler's fields,
 * and clears them on unbind.
 */
package com.pelnelia.szr.module.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.HackyViewPager;

public class MainDateFirstRunViewHandler$$ViewBinder<T extends MainDateFirstRunViewHandler> implements ButterKnife.ViewBinder<T> {
  /**
   * Both views are required; a missing id fails binding, labelled with the quoted field name.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPagerHack, "field 'viewPager'");
    target.viewPager = (HackyViewPager) finder.castView(view, R.id.viewPagerHack, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.layoutDateFirstRun, "field 'layoutDateFirstRun'");
    target.layoutDateFirstRun = (LinearLayout) finder.castView(view, R.id.layoutDateFirstRun, "field 'layoutDateFirstRun'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.layoutDateFirstRun = null;
  }
}
