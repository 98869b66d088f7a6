/*
 * Fills the three row views of a group member item (avatar, chat button and name) by resource id
 * and casts each to its widget type before storing it in the item's field. unbind clears the same
 * three fields. The item's own constructors register click listeners on these fields, so they rely
 * on the fields being set.
 */
package com.pelnelia.szr.module.im;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.roundview.RoundFrameLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;

public class ChatGroupMemberActivity$ChatGroupMemberListItem$$ViewBinder<T extends ChatGroupMemberActivity.ChatGroupMemberListItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with a message naming the field when the id is missing from the
    // inflated row, instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'");
    target.imgIcon = (RoundedImageView) finder.castView(view, R.id.imgIcon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.layoutChat, "field 'layoutChat'");
    target.layoutChat = (RoundFrameLayout) finder.castView(view, R.id.layoutChat, "field 'layoutChat'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = (TextView) finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
  }

  @Override public void unbind(T target) {
    target.imgIcon = null;
    target.layoutChat = null;
    target.tvUserName = null;
  }
}
