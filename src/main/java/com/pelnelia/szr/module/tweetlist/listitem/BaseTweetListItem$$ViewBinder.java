/*
 * Binds ten views of a tweet list row into the fields of BaseTweetListItem or any subclass, and
 * nulls them all on unbind so the row drops its view references.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.pelnelia.szr.R;

public class BaseTweetListItem$$ViewBinder<T extends BaseTweetListItem> implements ViewBinder<T> {
  /**
   * Every id except imgHot is required: findRequiredView fails the bind when the inflated layout
   * lacks that id, and its message names the field.
   */
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.layoutShare, "field 'layoutShare'");
    target.layoutShare = finder.castView(view, R.id.layoutShare, "field 'layoutShare'");
    // imgHot is looked up with findOptionalView, so a layout without that id leaves the field
    // null; setHotIcon in BaseTweetListItem returns early in that case.
    view = finder.findOptionalView(source, R.id.imgHot, null);
    target.imgHot = finder.castView(view, R.id.imgHot, "field 'imgHot'");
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
    // flImgContent is the frame that BaseTweetListItem fills with its image grid and watches for
    // horizontal drags.
    view = finder.findRequiredView(source, R.id.flImgContent, "field 'flImgContent'");
    target.flImgContent = finder.castView(view, R.id.flImgContent, "field 'flImgContent'");
  }

  /**
   * Nulls exactly the fields that bind set, including imgHot even when it is already null.
   */
  @Override
  public void unbind(T target) {
    target.tvContent = null;
    target.tvTime = null;
    target.layoutShare = null;
    target.imgHot = null;
    target.imgZan = null;
    target.tvZanNum = null;
    target.layoutZan = null;
    target.tvCommentNum = null;
    target.layoutComment = null;
    target.flImgContent = null;
  }
}
