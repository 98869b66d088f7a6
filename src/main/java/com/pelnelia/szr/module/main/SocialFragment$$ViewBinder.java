/*
 * Binds SocialFragment's tab strip, view pager and test button from the layout, casting each one
 * to its field type; unbind clears the same three fields, and a layout missing any of these ids
 * makes bind fail.
 */
package com.pelnelia.szr.module.main;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class SocialFragment$$ViewBinder<T extends com.pelnelia.szr.module.main.SocialFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabStrip, "field 'tabStrip'");
    target.tabStrip = finder.castView(view, R.id.tabStrip, "field 'tabStrip'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.btnTest, "field 'btnTest'");
    target.btnTest = finder.castView(view, R.id.btnTest, "field 'btnTest'");
  }

  @Override public void unbind(T target) {
    target.tabStrip = null;
    target.viewPager = null;
    target.btnTest = null;
  }
}
