/*
 * Copies the two views of an ADListItem layout into its img and tvTitle fields through
 * ButterKnife, and clears both on unbind.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.pelnelia.szr.R;

public class ADListItem$$ViewBinder<T extends ADListItem> implements ViewBinder<T> {
  /**
   * Both ids are required, so findRequiredView makes the bind fail if the layout lacks either one.
   */
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
  }

  @Override
  public void unbind(T target) {
    target.img = null;
    target.tvTitle = null;
  }
}
