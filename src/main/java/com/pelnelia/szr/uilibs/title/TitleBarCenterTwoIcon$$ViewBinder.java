/*
 * Binds the tv1 and tv2 fields of a TitleBarCenterTwoIcon to the views with those ids in the given
 * source, failing when either is missing, and clears both fields on unbind.
 */
package com.pelnelia.szr.uilibs.title;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class TitleBarCenterTwoIcon$$ViewBinder<T extends TitleBarCenterTwoIcon> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tv1 = finder.castView((View) finder.findRequiredView(source, R.id.tv1, "field 'tv1'"), R.id.tv1, "field 'tv1'");
    target.tv2 = finder.castView((View) finder.findRequiredView(source, R.id.tv2, "field 'tv2'"), R.id.tv2, "field 'tv2'");
  }

  @Override public void unbind(final T target) {
    target.tv1 = null;
    target.tv2 = null;
  }
}
