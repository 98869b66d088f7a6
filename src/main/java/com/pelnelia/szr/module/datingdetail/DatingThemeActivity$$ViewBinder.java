/*
 * Finds the view with id titleBar in the source through the ButterKnife finder, casts it and
 * stores it in the activity's title field, which unbind clears to null.
 */
package com.pelnelia.szr.module.datingdetail;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.title.TitleBarRightTwoIcon;

public class DatingThemeActivity$$ViewBinder<T extends com.pelnelia.szr.module.datingdetail.DatingThemeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'title'");
    target.title = finder.castView(view, R.id.titleBar, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
