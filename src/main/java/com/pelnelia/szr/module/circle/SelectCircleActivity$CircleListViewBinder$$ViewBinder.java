/*
 * Wires a CircleListViewBinder's title, circle RecyclerView and indicator fields, and routes
 * clicks on the R.id.toggle view to its toggleList method. unbind nulls the three fields but
 * leaves the click listener on the toggle view.
 */
package com.pelnelia.szr.module.circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnelia.szr.R;

public class SelectCircleActivity$CircleListViewBinder$$ViewBinder<T extends SelectCircleActivity.CircleListViewBinder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'categoryTv'");
    target.categoryTv = finder.castView(view, R.id.tvTitle, "field 'categoryTv'");
    view = finder.findRequiredView(source, R.id.container, "field 'circleRv'");
    target.circleRv = finder.castView(view, R.id.container, "field 'circleRv'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = view;
    view = finder.findRequiredView(source, R.id.toggle, "method 'toggleList'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a rapid double tap calls toggleList once instead of showing and then hiding
    // the list.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleList();
      }
    });
  }

  @Override public void unbind(T target) {
    target.categoryTv = null;
    target.circleRv = null;
    target.indicator = null;
  }
}
