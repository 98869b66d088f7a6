/*
 * Binds the cover image, title, text and fade layer of a TagTweetActivityHeader, failing if any of
 * them is missing from the layout. unbind clears the same four fields.
 */
package com.pelnelia.szr.module.tagtweet;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class TagTweetActivityHeader$$ViewBinder<T extends TagTweetActivityHeader> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgCover, "field 'imgCover'");
    target.imgCover = finder.castView(view, R.id.imgCover, "field 'imgCover'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvText, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tvText, "field 'tvText'");
    view = finder.findRequiredView(source, R.id.layoutFade, "field 'layoutFade'");
    target.layoutFade = finder.castView(view, R.id.layoutFade, "field 'layoutFade'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields lets the header drop its view references after unbinding.
    target.imgCover = null;
    target.tvTitle = null;
    target.tvText = null;
    target.layoutFade = null;
  }
}
