/*
 * Binds the activity's title bar and frame container into the target's fields by view id, and
 * unbind sets both back to null.
 */
package com.pelnelia.szr.module.userinfo;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;

public class UserInfoActivity$$ViewBinder<T extends com.pelnelia.szr.module.userinfo.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name labels the error raised when this id is missing from the source.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.flFrame, "field 'flFrame'");
    target.flFrame = finder.castView(view, R.id.flFrame, "field 'flFrame'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.flFrame = null;
  }
}
