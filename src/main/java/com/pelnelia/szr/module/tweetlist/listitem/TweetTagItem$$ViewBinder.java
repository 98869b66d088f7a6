/*
 * Binds the three view fields of a TweetTagItem from the source: the root layout, the horizontal
 * tag list and the top-tag container. Each lookup is required, so a missing id makes bind fail;
 * unbind nulls all three. listTags goes to tagList and listTopTag to topTagList.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class TweetTagItem$$ViewBinder<T extends com.pelnelia.szr.module.tweetlist.listitem.TweetTagItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layoutRoot, "field 'layoutRoot'");
    target.layoutRoot = finder.castView(view, R.id.layoutRoot, "field 'layoutRoot'");
    view = finder.findRequiredView(source, R.id.listTags, "field 'tagList'");
    target.tagList = finder.castView(view, R.id.listTags, "field 'tagList'");
    view = finder.findRequiredView(source, R.id.listTopTag, "field 'topTagList'");
    target.topTagList = finder.castView(view, R.id.listTopTag, "field 'topTagList'");
  }

  @Override public void unbind(T target) {
    target.layoutRoot = null;
    target.tagList = null;
    target.topTagList = null;
  }
}
