/*
 * Wires TweetWebPageBrowserActivity's @Bind fields to views in its layout and attaches the
 * activity's back() method to the imgBack view. Every lookup uses findRequiredView, so a layout
 * missing any of these ids fails inside bind rather than leaving a field null.
 */
package com.pelnelia.szr.module.webpage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnelia.szr.R;

public class TweetWebPageBrowserActivity$$ViewBinder<T extends com.pelnelia.szr.module.webpage.TweetWebPageBrowserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mTweetFavoursCountTv = finder.castView((View) finder.findRequiredView(source, R.id.tvFavoursCount, "field 'mTweetFavoursCountTv'"), R.id.tvFavoursCount, "field 'mTweetFavoursCountTv'");
    target.mTweetCommentCountTv = finder.castView((View) finder.findRequiredView(source, R.id.tvCommentCount, "field 'mTweetCommentCountTv'"), R.id.tvCommentCount, "field 'mTweetCommentCountTv'");
    // The comment and favour rows are kept as plain View, so no type cast is checked for them,
    // unlike the text and image fields.
    target.mTweetCommentLayout = (View) finder.findRequiredView(source, R.id.layoutComment, "field 'mTweetCommentLayout'");
    target.mFavoursLayout = (View) finder.findRequiredView(source, R.id.layoutZan, "field 'mFavoursLayout'");
    target.mFavoursIv = finder.castView((View) finder.findRequiredView(source, R.id.imgFavours, "field 'mFavoursIv'"), R.id.imgFavours, "field 'mFavoursIv'");
    target.moreBtn = (View) finder.findRequiredView(source, R.id.llMore, "field 'moreBtn'");
    view = finder.findRequiredView(source, R.id.imgBack, "method 'back'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.back();
      }
    });
  }

  /**
   * Only the fields are released here; the click listener set on imgBack stays attached to that
   * view.
   */
  @Override public void unbind(T target) {
    target.mTweetFavoursCountTv = null;
    target.mTweetCommentCountTv = null;
    target.mTweetCommentLayout = null;
    target.mFavoursLayout = null;
    target.mFavoursIv = null;
    target.moreBtn = null;
  }
}
