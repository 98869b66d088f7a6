/*
 * Finds the frame and the title bar of DetailActivity by id and stores them in its fields; unbind
 * clears both fields.
 */
package com.pelnelia.szr.module.detail;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.title.TitleBarRightTwoIcon;

public class DetailActivity$$ViewBinder<T extends DetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flFrame, "field 'flFrame'");
    target.flFrame = finder.castView(view, R.id.flFrame, "field 'flFrame'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
  }

  @Override public void unbind(T target) {
    target.flFrame = null;
    target.titleBar = null;
  }
}
