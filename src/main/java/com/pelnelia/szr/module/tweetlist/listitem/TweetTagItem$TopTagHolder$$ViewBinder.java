/*
 * Binds the title, content and cover views of one top-tag card from its inflated root and nulls
 * them on unbind. Each view is required, so a layout without tvTitle, tvContent or imgCover makes
 * bind fail with a message naming the field. The ids go to titleTv, contentTv and coverImg.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class TweetTagItem$TopTagHolder$$ViewBinder<T extends com.pelnelia.szr.module.tweetlist.listitem.TweetTagItem.TopTagHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tvTitle, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.tvContent, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.imgCover, "field 'coverImg'");
    target.coverImg = finder.castView(view, R.id.imgCover, "field 'coverImg'");
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
    target.contentTv = null;
    target.coverImg = null;
  }
}
