/*
 * Fills the seven bound fields of MessageListItem from the row layout. bind looks up each id in
 * source and casts every view except layoutCommentWrapper to its field's widget type. unbind
 * clears every field to null. The MessageListItem constructor dereferences imgIcon, tvUserName and
 * layoutCommentWrapper right after super(context), so these fields must already be bound by then.
 */
package com.pelnelia.szr.module.mymessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;

public class MessageListItem$$ViewBinder<T extends com.pelnelia.szr.module.mymessage.MessageListItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'");
    target.imgIcon = (RoundedImageView) finder.castView(view, R.id.imgIcon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.imgVipIcon, "field 'imgVipIcon'");
    target.imgVipIcon = (ImageView) finder.castView(view, R.id.imgVipIcon, "field 'imgVipIcon'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = (TextView) finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvAddTime, "field 'tvAddTime'");
    target.tvAddTime = (TextView) finder.castView(view, R.id.tvAddTime, "field 'tvAddTime'");
    view = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment'");
    target.tvComment = (TextView) finder.castView(view, R.id.tvComment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.tvSource, "field 'tvSource'");
    target.tvSource = (TextView) finder.castView(view, R.id.tvSource, "field 'tvSource'");
    // layoutCommentWrapper is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.layoutCommentWrapper, "field 'layoutCommentWrapper'");
    target.layoutCommentWrapper = view;
  }

  @Override public void unbind(T target) {
    target.imgIcon = null;
    target.imgVipIcon = null;
    target.tvUserName = null;
    target.tvAddTime = null;
    target.tvComment = null;
    target.tvSource = null;
    target.layoutCommentWrapper = null;
  }
}
