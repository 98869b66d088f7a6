/*
 * Finds the profile header's seven views by id in the source, casts each to its field's type and
 * stores it on the target; unbind resets the same seven fields to null. The header's constructor
 * depends on all of them being set, since it changes their visibility right after binding.
 */
package com.pelnelia.szr.module.userinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.ui.UserInfoView;

public class UserInfoHeader$$ViewBinder<T extends com.pelnelia.szr.module.userinfo.UserInfoHeader> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when an id is missing, and castView fails
    // the same way when the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.imgIcon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tvDesc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.userInfoView, "field 'userInfoView'");
    target.userInfoView = finder.castView(view, R.id.userInfoView, "field 'userInfoView'");
    view = finder.findRequiredView(source, R.id.imgLocation, "field 'imgLocation'");
    target.imgLocation = finder.castView(view, R.id.imgLocation, "field 'imgLocation'");
    view = finder.findRequiredView(source, R.id.imgVipIcon, "field 'imgVipIcon'");
    target.imgVipIcon = finder.castView(view, R.id.imgVipIcon, "field 'imgVipIcon'");
  }

  /**
   * Drops the view references; the fields must not be used after this.
   */
  @Override public void unbind(T target) {
    target.imgIcon = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvDesc = null;
    target.userInfoView = null;
    target.imgLocation = null;
    target.imgVipIcon = null;
  }
}
