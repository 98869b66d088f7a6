/*
 * ButterKnife binder that fills the three TextView fields of a TweetActionHandler from a view tree
 * and clears them again on unbind; each lookup is required, so binding fails when an id is absent,
 * and the quoted field names label that failure.
 */
package com.pelnelia.szr.uilibs.component;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.pelnelia.szr.R;

public class TweetActionHandler$$ViewBinder<T extends TweetActionHandler> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvPostTime, "field 'postTimeTv'");
    target.postTimeTv = finder.castView(view, R.id.tvPostTime, "field 'postTimeTv'");
    view = finder.findRequiredView(source, R.id.tvFavors, "field 'favorsTv'");
    target.favorsTv = finder.castView(view, R.id.tvFavors, "field 'favorsTv'");
    view = finder.findRequiredView(source, R.id.tvComment, "field 'commentTv'");
    target.commentTv = finder.castView(view, R.id.tvComment, "field 'commentTv'");
  }

  @Override public void unbind(T target) {
    target.postTimeTv = null;
    target.favorsTv = null;
    target.commentTv = null;
  }
}
