/*
 * Connects CircleFollowActivity's list container and confirm button to the layout by id. The
 * confirm view also gets a click handler that calls clickedConfirm.
 */
package com.pelnelia.szr.module.circle;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnelia.szr.R;

public class CircleFollowActivity$$ViewBinder<T extends com.pelnelia.szr.module.circle.CircleFollowActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'listContainerView'");
    target.listContainerView = finder.castView(view, R.id.container, "field 'listContainerView'");
    // One lookup serves both the mConfirmBtn field and the clickedConfirm handler.
    view = finder.findRequiredView(source, R.id.btnConfirm, "field 'mConfirmBtn' and method 'clickedConfirm'");
    target.mConfirmBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickedConfirm();
      }
    });
  }

  /**
   * Clears the fields. The confirm listener stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.listContainerView = null;
    target.mConfirmBtn = null;
  }
}
