/*
 * Looks up each view that a SummaryItemMultiImage needs in the given source by resource id, and
 * stores it in the item's matching field. unbind clears the same fourteen fields that bind sets,
 * so the item may use them only between a bind and the next unbind.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.pelnelia.szr.R;

public class SummaryItemMultiImage$$ViewBinder<T extends SummaryItemMultiImage> implements ViewBinder<T> {
  /**
   * Each lookup is required: a layout without one of these ids fails at once, and the quoted field
   * description names the field, so no field is left null after a successful bind. castView
   * converts the view to the field's declared type, so a view of the wrong widget type fails at
   * that point.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.imgMain, "field 'mainImg'");
    target.mainImg = finder.castView(view, R.id.imgMain, "field 'mainImg'");
    view = finder.findRequiredView(source, R.id.imgSub1, "field 'sub1Img'");
    target.sub1Img = finder.castView(view, R.id.imgSub1, "field 'sub1Img'");
    view = finder.findRequiredView(source, R.id.imgSub2, "field 'sub2Img'");
    target.sub2Img = finder.castView(view, R.id.imgSub2, "field 'sub2Img'");
    view = finder.findRequiredView(source, R.id.llSubImgContainer, "field 'subImgContainer'");
    target.subImgContainer = finder.castView(view, R.id.llSubImgContainer, "field 'subImgContainer'");
    view = finder.findRequiredView(source, R.id.llImgContainer, "field 'imgContainer'");
    target.imgContainer = finder.castView(view, R.id.llImgContainer, "field 'imgContainer'");
    // flDivide and the other fields declared as plain View take the found view directly, since no
    // cast is needed.
    view = finder.findRequiredView(source, R.id.flDivide, "field 'flDivide'");
    target.flDivide = view;
    view = finder.findRequiredView(source, R.id.tvNickName, "field 'nickNameTv'");
    target.nickNameTv = finder.castView(view, R.id.tvNickName, "field 'nickNameTv'");
    view = finder.findRequiredView(source, R.id.tvDesc, "field 'descriptionTv'");
    target.descriptionTv = finder.castView(view, R.id.tvDesc, "field 'descriptionTv'");
    view = finder.findRequiredView(source, R.id.imgMore, "field 'moreView'");
    target.moreView = view;
    view = finder.findRequiredView(source, R.id.llTopBar, "field 'topBar'");
    target.topBar = view;
    view = finder.findRequiredView(source, R.id.topBarPlaceHolder, "field 'topbarPlaceHolder'");
    target.topbarPlaceHolder = view;
    view = finder.findRequiredView(source, R.id.layoutTweetAction, "field 'layoutTweetAction'");
    target.layoutTweetAction = view;
    view = finder.findRequiredView(source, R.id.imgCategoryArrow, "field 'catergoryArrow'");
    target.catergoryArrow = view;
  }

  /**
   * Clearing these references keeps the item from holding views past unbinding; the item must not
   * touch them until it is bound again.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.mainImg = null;
    target.sub1Img = null;
    target.sub2Img = null;
    target.subImgContainer = null;
    target.imgContainer = null;
    target.flDivide = null;
    target.nickNameTv = null;
    target.descriptionTv = null;
    target.moreView = null;
    target.topBar = null;
    target.topbarPlaceHolder = null;
    target.layoutTweetAction = null;
    target.catergoryArrow = null;
  }
}
