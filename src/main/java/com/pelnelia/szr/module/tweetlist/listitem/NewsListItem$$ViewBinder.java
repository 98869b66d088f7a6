package com.pelnelia.szr.module.tweetlist.listitem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;

public class NewsListItem$$ViewBinder<T extends NewsListItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is missing; castView fits the
    // view to each field's type.
    view = finder.findRequiredView(source, R.id.imgNews, "field 'imgNews'");
    target.imgNews = finder.castView(view, R.id.imgNews, "field 'imgNews'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.layoutShare, "field 'layoutShare'");
    target.layoutShare = finder.castView(view, R.id.layoutShare, "field 'layoutShare'");
    view = finder.findRequiredView(source, R.id.imgZan, "field 'imgZan'");
    target.imgZan = finder.castView(view, R.id.imgZan, "field 'imgZan'");
    view = finder.findRequiredView(source, R.id.tvZanNum, "field 'tvZanNum'");
    target.tvZanNum = finder.castView(view, R.id.tvZanNum, "field 'tvZanNum'");
    view = finder.findRequiredView(source, R.id.layoutZan, "field 'layoutZan'");
    target.layoutZan = finder.castView(view, R.id.layoutZan, "field 'layoutZan'");
    view = finder.findRequiredView(source, R.id.tvCommentNum, "field 'tvCommentNum'");
    target.tvCommentNum = finder.castView(view, R.id.tvCommentNum, "field 'tvCommentNum'");
    view = finder.findRequiredView(source, R.id.layoutComment, "field 'layoutComment'");
    target.layoutComment = finder.castView(view, R.id.layoutComment, "field 'layoutComment'");
    view = finder.findRequiredView(source, R.id.dividerView, "field 'dividerView'");
    // dividerView is a plain View, so the found view is assigned without castView.
    target.dividerView = view;
    view = finder.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
    target.layoutBottom = finder.castView(view, R.id.layoutBottom, "field 'layoutBottom'");
    view = finder.findRequiredView(source, R.id.tvCopyRight, "field 'tvCopyRight'");
    target.tvCopyRight = finder.castView(view, R.id.tvCopyRight, "field 'tvCopyRight'");
  }

  /**
   * Clearing the references after detach keeps the item from holding onto its view tree.
   */
  @Override public void unbind(T target) {
    target.imgNews = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.layoutShare = null;
    target.imgZan = null;
    target.tvZanNum = null;
    target.layoutZan = null;
    target.tvCommentNum = null;
    target.layoutComment = null;
    target.dividerView = null;
    target.layoutBottom = null;
    target.tvCopyRight = null;
  }
}
