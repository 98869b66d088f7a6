/*
 * Looks up each of the six views of a comment row by id and stores it in the matching field of a
 * CommentListItem; unbind sets the same fields back to null. findRequiredView reports an error
 * naming the field when the layout lacks one of these ids, and castView converts the view to the
 * field's declared type.
 */
package com.pelnelia.szr.module.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;

public class CommentListItem$$ViewBinder<T extends CommentListItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.imgIcon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.imgVipIcon, "field 'imgVipIcon'");
    target.imgVipIcon = finder.castView(view, R.id.imgVipIcon, "field 'imgVipIcon'");
    view = finder.findRequiredView(source, R.id.tvAddTime, "field 'tvAddTime'");
    target.tvAddTime = finder.castView(view, R.id.tvAddTime, "field 'tvAddTime'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tvComment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.listDivider, "field 'listDivider'");
    // listDivider is declared as a plain View, so the found view is stored without a cast.
    target.listDivider = view;
  }

  @Override public void unbind(T target) {
    target.imgIcon = null;
    target.imgVipIcon = null;
    target.tvAddTime = null;
    target.tvUserName = null;
    target.tvComment = null;
    target.listDivider = null;
  }
}
