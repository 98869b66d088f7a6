/*
 * Fills the four view fields of a navigation card holder from its item view and clears them all
 * again on unbind. Each lookup is required, so a layout lacking any of these ids makes bind fail
 * with a message naming the field. The ids and field names differ, e.g. tvTitle goes to titleTv
 * and tvDesc to descTv.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class TweetNavigationItem$RecyclerViewAdapter$MyViewHolder$$ViewBinder<T extends com.pelnelia.szr.module.tweetlist.listitem.TweetNavigationItem.RecyclerViewAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.imgIcon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tvTitle, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.tvDesc, "field 'descTv'");
    target.descTv = finder.castView(view, R.id.tvDesc, "field 'descTv'");
    // The divider is kept as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
  }

  @Override public void unbind(T target) {
    target.imgIcon = null;
    target.titleTv = null;
    target.descTv = null;
    target.divider = null;
  }
}
