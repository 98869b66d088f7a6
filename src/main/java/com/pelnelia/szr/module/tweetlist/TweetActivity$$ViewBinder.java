/*
 * ButterKnife binder for TweetActivity: bind looks up the required titleBar view in the source and
 * stores it, cast to the field's type, in mTitle, and unbind clears that field again.
 */
package com.pelnelia.szr.module.tweetlist;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.title.TitleBarRightTwoIcon;

public class TweetActivity$$ViewBinder<T extends TweetActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.titleBar, "field 'mTitle'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
  }
}
