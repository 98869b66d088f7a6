/*
 * Connects the icon, title and status views of one recommended theme card to a
 * RecommendDatingThemeItem.DatingThemeHolder, and clears them in unbind.
 */
package com.pelnelia.szr.module.datingdetail;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class RecommendDatingThemeItem$DatingThemeHolder$$ViewBinder<T extends RecommendDatingThemeItem.DatingThemeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The card layout must define all three ids, or binding fails here.
    view = finder.findRequiredView(source, R.id.imgIcon, "field 'iconImg'");
    target.iconImg = finder.castView(view, R.id.imgIcon, "field 'iconImg'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tvTitle, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.tvStatus, "field 'statusTv'");
    target.statusTv = finder.castView(view, R.id.tvStatus, "field 'statusTv'");
  }

  @Override public void unbind(T target) {
    target.iconImg = null;
    target.titleTv = null;
    target.statusTv = null;
  }
}
