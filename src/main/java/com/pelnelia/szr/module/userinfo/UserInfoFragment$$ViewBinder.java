/*
 * Binds the fragment's resizable root layout and the frame that holds the reply input into the
 * target's fields by view id; unbind nulls both.
 */
package com.pelnelia.szr.module.userinfo;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.ResizeRelativeLayout;

public class UserInfoFragment$$ViewBinder<T extends com.pelnelia.szr.module.userinfo.UserInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.resizeLayout, "field 'resizeLayout'");
    target.resizeLayout = finder.castView(view, R.id.resizeLayout, "field 'resizeLayout'");
    view = finder.findRequiredView(source, R.id.flInputFrame, "field 'flInputFrame'");
    target.flInputFrame = finder.castView(view, R.id.flInputFrame, "field 'flInputFrame'");
  }

  /**
   * UserInfoFragment reaches this through ButterKnife.unbind in onDestroyView, so the fields stop
   * pointing at the destroyed views.
   */
  @Override public void unbind(T target) {
    target.resizeLayout = null;
    target.flInputFrame = null;
  }
}
