/*
 * Binds the sign-up screen's views into SignUpActivity's fields and wires its click handlers, then
 * clears those fields on unbind. bind looks up each id in source, casts it into its field, and
 * attaches a debouncing click listener that calls the matching activity method. unbind nulls the
 * five view fields but leaves the listeners attached to the views.
 */
package com.pelnelia.szr.module.login;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class SignUpActivity$$ViewBinder<T extends com.pelnelia.szr.module.login.SignUpActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails, using its description string, if the id is absent from source, so
   * every id here must exist in the inflated layout. The final target lets the anonymous listeners
   * call back into the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'avatarImg' and method 'selectImg'");
    target.avatarImg = finder.castView(view, R.id.imgAvatar, "field 'avatarImg'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.selectImg();
        }
      });
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'locationTv' and method 'selectLocation'");
    target.locationTv = finder.castView(view, R.id.tvLocation, "field 'locationTv'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.selectLocation();
        }
      });
    view = finder.findRequiredView(source, R.id.etName, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.etName, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.etInviteCode, "field 'inviteCodeEt'");
    target.inviteCodeEt = finder.castView(view, R.id.etInviteCode, "field 'inviteCodeEt'");
    view = finder.findRequiredView(source, R.id.layoutInfo, "field 'infoLayout'");
    target.infoLayout = finder.castView(view, R.id.layoutInfo, "field 'infoLayout'");
    // The sign-in and WeChat-bind views get only a listener and no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.tvSignIn, "method 'signIn'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.signIn();
        }
      });
    view = finder.findRequiredView(source, R.id.tvBindExistForWechat, "method 'bindExist'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.bindExist();
        }
      });
  }

  @Override public void unbind(T target) {
    target.avatarImg = null;
    target.locationTv = null;
    target.nameEt = null;
    target.inviteCodeEt = null;
    target.infoLayout = null;
  }
}
