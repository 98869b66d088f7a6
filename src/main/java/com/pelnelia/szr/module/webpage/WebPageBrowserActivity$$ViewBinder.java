/*
 * Binds WebPageBrowserActivity's titleBar field to the titleBar view, cast to its declared type,
 * and clears it on unbind; a layout without that id fails during bind.
 */
package com.pelnelia.szr.module.webpage;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class WebPageBrowserActivity$$ViewBinder<T extends com.pelnelia.szr.module.webpage.WebPageBrowserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.titleBar = finder.castView((View) finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'"), R.id.titleBar, "field 'titleBar'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
  }
}
