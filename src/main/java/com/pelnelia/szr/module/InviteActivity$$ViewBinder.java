/*
 * Wires an InviteActivity to its layout. bind looks up each required view by id in the source and
 * casts it into the matching activity field. It also attaches debounced click listeners that
 * forward taps to modifyInviteCode, copyInviteCode and inviteFriends. unbind nulls the four view
 * fields.
 */
package com.pelnelia.szr.module;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnelia.szr.R;

public class InviteActivity$$ViewBinder<T extends InviteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception quoting the description string when the id is
    // missing from the source, so every id used here must exist in the layout.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.tvInviteCode, "field 'mInviteCodeTv'");
    target.mInviteCodeTv = finder.castView(view, R.id.tvInviteCode, "field 'mInviteCodeTv'");
    view = finder.findRequiredView(source, R.id.rvInvitedUser, "field 'mInvitedUserRv'");
    target.mInvitedUserRv = finder.castView(view, R.id.rvInvitedUser, "field 'mInvitedUserRv'");
    view = finder.findRequiredView(source, R.id.tvEmpty, "field 'mEmptyView'");
    // No cast is needed because mEmptyView is declared as a plain View.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.tvModifyInviteCode, "method 'modifyInviteCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.modifyInviteCode();
      }
    });
    view = finder.findRequiredView(source, R.id.tvCopyInviteCode, "method 'copyInviteCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.copyInviteCode();
      }
    });
    view = finder.findRequiredView(source, R.id.tvInviteFriends, "method 'inviteFriends'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        // The tapped view is passed on so the share popup can be shown against it.
        target.inviteFriends(clicked);
      }
    });
  }

  /**
   * Click listeners attached in bind stay on the views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.mInviteCodeTv = null;
    target.mInvitedUserRv = null;
    target.mEmptyView = null;
  }
}
