/*
 * Binds CircleHolder's text and image views, and makes a tap on the circle row open circle
 * selection, debounced against rapid repeats. The source is the activity itself, so these ids are
 * looked up in the activity's layout; unbind clears only the two view fields.
 */
package com.pelnelia.szr.module.sendtweet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnelia.szr.R;

public class SendTweetActivity$CircleHolder$$ViewBinder<T extends SendTweetActivity.CircleHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mCircleTv = finder.castView((View) finder.findRequiredView(source, R.id.tvCircle, "field 'mCircleTv'"), R.id.tvCircle, "field 'mCircleTv'");
    target.mCircleIv = finder.castView((View) finder.findRequiredView(source, R.id.ivCircle, "field 'mCircleIv'"), R.id.ivCircle, "field 'mCircleIv'");
    ((View) finder.findRequiredView(source, R.id.layoutCircle, "method 'selectCircle'"))
        .setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectCircle();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCircleTv = null;
    target.mCircleIv = null;
  }
}
