/*
 * Binds one invited-user row into an InvitedUserHolder: the avatar image, the user name and the
 * add-time text. bind looks each view up by id in the row's root and casts it to the field's type,
 * and unbind clears those three fields so the holder no longer references the row's views.
 */
package com.pelnelia.szr.module;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class InviteActivity$InvitedUserHolder$$ViewBinder<T extends InviteActivity.InvitedUserHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.imgAvatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'userName'");
    target.userName = finder.castView(view, R.id.tvUserName, "field 'userName'");
    view = finder.findRequiredView(source, R.id.tvAddTime, "field 'addTime'");
    target.addTime = finder.castView(view, R.id.tvAddTime, "field 'addTime'");
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.userName = null;
    target.addTime = null;
  }
}
