/*
 * Binds ModifyInviteCodeActivity's title bar and invite-code input by looking each up by id in the
 * source and casting it to the field's type. unbind clears both fields so the activity no longer
 * holds the views.
 */
package com.pelnelia.szr.module;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class ModifyInviteCodeActivity$$ViewBinder<T extends ModifyInviteCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.etInviteCode, "field 'mInviteCodeEt'");
    target.mInviteCodeEt = finder.castView(view, R.id.etInviteCode, "field 'mInviteCodeEt'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.mInviteCodeEt = null;
  }
}
