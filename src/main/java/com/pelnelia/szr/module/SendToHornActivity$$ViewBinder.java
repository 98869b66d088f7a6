/*
 * Finds the title bar and the message edit text of SendToHornActivity by id and assigns them to
 * its fields, and unbind sets both back to null. bind must run before onTitleRightClick reads
 * editTextSendTweet, or that read hits a null field.
 */
package com.pelnelia.szr.module;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.sendtweet.SendTweetEditText;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;

public class SendToHornActivity$$ViewBinder<T extends SendToHornActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.editTextSendTweet, "field 'editTextSendTweet'");
    target.editTextSendTweet = finder.castView(view, R.id.editTextSendTweet, "field 'editTextSendTweet'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.editTextSendTweet = null;
  }
}
