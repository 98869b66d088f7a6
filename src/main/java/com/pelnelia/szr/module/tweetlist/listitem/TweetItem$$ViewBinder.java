/*
 * Binds the base tweet-row views through the parent binder first, then this row's title and "more"
 * button; unbind clears the base fields and then these two.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.pelnelia.szr.R;

public class TweetItem$$ViewBinder<T extends TweetItem> extends BaseTweetListItem$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.llMore, "field 'moreBtn'");
    target.moreBtn = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.tvTitle = null;
    target.moreBtn = null;
  }
}
