/*
 * Binds the six annotated view fields of a TagTweetActivity from its inflated layout and clears
 * them again. bind looks up each view by id and casts it to the field's type, and unbind sets the
 * same fields back to null.
 */
package com.pelnelia.szr.module.tagtweet;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class TagTweetActivity$$ViewBinder<T extends TagTweetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: findRequiredView fetches the view by id and uses the quoted
    // field name to describe a failure if the view is absent, then castView converts it to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.tagTweetActivityHeader, "field 'tagTweetActivityHeader'");
    target.tagTweetActivityHeader = finder.castView(view, R.id.tagTweetActivityHeader, "field 'tagTweetActivityHeader'");
    view = finder.findRequiredView(source, R.id.layoutBack, "field 'layoutBack'");
    target.layoutBack = finder.castView(view, R.id.layoutBack, "field 'layoutBack'");
    view = finder.findRequiredView(source, R.id.layoutSendTweet, "field 'layoutSendTweet'");
    target.layoutSendTweet = finder.castView(view, R.id.layoutSendTweet, "field 'layoutSendTweet'");
    view = finder.findRequiredView(source, R.id.layoutTitle, "field 'layoutTitle'");
    target.layoutTitle = finder.castView(view, R.id.layoutTitle, "field 'layoutTitle'");
    view = finder.findRequiredView(source, R.id.tabStrip, "field 'tabStrip'");
    target.tabStrip = finder.castView(view, R.id.tabStrip, "field 'tabStrip'");
    view = finder.findRequiredView(source, R.id.vpMain, "field 'vpMain'");
    target.vpMain = finder.castView(view, R.id.vpMain, "field 'vpMain'");
  }

  @Override public void unbind(T target) {
    // Nulling every bound field drops the activity's references to its views.
    target.tagTweetActivityHeader = null;
    target.layoutBack = null;
    target.layoutSendTweet = null;
    target.layoutTitle = null;
    target.tabStrip = null;
    target.vpMain = null;
  }
}
