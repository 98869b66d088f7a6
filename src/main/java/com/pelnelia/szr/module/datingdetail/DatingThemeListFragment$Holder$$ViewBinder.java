/*
 * Connects the four views of a theme row to the fields of DatingThemeListFragment.Holder and later
 * releases them. bind finds each view by id in source and casts it to the field's type. unbind
 * sets the same four fields back to null, so the holder no longer points at the row's views.
 */
package com.pelnelia.szr.module.datingdetail;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class DatingThemeListFragment$Holder$$ViewBinder<T extends DatingThemeListFragment.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail, and the quoted field description goes into the
    // error. So the layout given to Holder must contain all four ids.
    view = finder.findRequiredView(source, R.id.imgCover, "field 'coverImg'");
    target.coverImg = finder.castView(view, R.id.imgCover, "field 'coverImg'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tvTitle, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.tvDesc, "field 'descTv'");
    target.descTv = finder.castView(view, R.id.tvDesc, "field 'descTv'");
    view = finder.findRequiredView(source, R.id.tvSeeMore, "field 'seemoreTv'");
    target.seemoreTv = finder.castView(view, R.id.tvSeeMore, "field 'seemoreTv'");
  }

  @Override public void unbind(T target) {
    target.coverImg = null;
    target.titleTv = null;
    target.descTv = null;
    target.seemoreTv = null;
  }
}
