/*
 * Binds the one view field of a TweetNavigationItem: bind looks up the required recyclerView id in
 * the source and casts it into the field, failing if it is missing, and unbind sets the field back
 * to null.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class TweetNavigationItem$$ViewBinder<T extends com.pelnelia.szr.module.tweetlist.listitem.TweetNavigationItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
