/*
 * Binds the four view fields of BaseReplyInputFragment by id from the inflated layout and clears
 * them again; unbind is reached through ButterKnife.unbind in the fragment's onDestroyView.
 */
package com.pelnelia.szr.module.common.reply;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class BaseReplyInputFragment$$ViewBinder<T extends BaseReplyInputFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the layout lacks the id, so each
    // of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.etAt, "field 'etAt'");
    target.etAt = finder.castView(view, R.id.etAt, "field 'etAt'");
    view = finder.findRequiredView(source, R.id.btnSendComment, "field 'btnSendComment'");
    target.btnSendComment = finder.castView(view, R.id.btnSendComment, "field 'btnSendComment'");
    view = finder.findRequiredView(source, R.id.flEmoji, "field 'flEmoji'");
    target.flEmoji = finder.castView(view, R.id.flEmoji, "field 'flEmoji'");
    view = finder.findRequiredView(source, R.id.btnEmoji, "field 'btnEmoji'");
    target.btnEmoji = finder.castView(view, R.id.btnEmoji, "field 'btnEmoji'");
  }

  /**
   * Because the fields are nulled here, the fragment's delayed runnables check for null before
   * touching views.
   */
  @Override public void unbind(T target) {
    target.etAt = null;
    target.btnSendComment = null;
    target.flEmoji = null;
    target.btnEmoji = null;
  }
}
