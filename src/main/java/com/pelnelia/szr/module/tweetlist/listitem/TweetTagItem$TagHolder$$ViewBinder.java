/*
 * Binds the single text field of a tag chip holder by looking up the required tvTag view and
 * casting it into tagTv, and clears that field on unbind.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class TweetTagItem$TagHolder$$ViewBinder<T extends com.pelnelia.szr.module.tweetlist.listitem.TweetTagItem.TagHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTag, "field 'tagTv'");
    target.tagTv = finder.castView(view, R.id.tvTag, "field 'tagTv'");
  }

  @Override public void unbind(T target) {
    target.tagTv = null;
  }
}
