/*
 * Routes taps on the report and cancel rows of ReportActionSheetActivity's layout to its onClick
 * method. Both views are required, and DebouncingOnClickListener filters rapid repeat taps before
 * doClick forwards them.
 */
package com.pelnelia.szr.module.detail.tweetnewsdetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnelia.szr.R;

public class ReportActionSheetActivity$$ViewBinder<T extends ReportActionSheetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layoutReport, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutCancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nothing needs clearing, because bind stores no views in fields, only listeners on the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
  }
}
