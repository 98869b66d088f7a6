/*
 * Binds and unbinds the avatar image field of AvatarList.AvatarHolder: bind finds the imgAvatar
 * view, casts it to RoundedImageView and stores it, and unbind clears it.
 */
package com.pelnelia.szr.module.datingdetail;

import android.view.View;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;

public class AvatarList$AvatarHolder$$ViewBinder<T extends AvatarList.AvatarHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this field description if the layout has no imgAvatar view.
    view = (View) finder.findRequiredView(source, R.id.imgAvatar, "field 'avatarImg'");
    target.avatarImg = (RoundedImageView) finder.castView(view, R.id.imgAvatar, "field 'avatarImg'");
  }

  @Override public void unbind(T target) {
    target.avatarImg = null;
  }
}
