/*
 * Looks up each annotated view of a ListItem in an inflated view tree and stores it in the
 * matching field, then clears those fields again on unbind. bind makes one required lookup per
 * field through the ButterKnife Finder, and each lookup fails with an error naming the field when
 * its id is absent, so the item layout must contain all 32 ids. Fields declared as plain View take
 * the found view directly, while typed fields go through castView, which checks the view against
 * the field's type. unbind nulls the same 32 fields so the target stops holding the views.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

/**
 * The bound T extends ListItem, so the same binder can fill a ListItem subclass through the
 * package-private fields it inherits.
 */
public class ListItem$$ViewBinder<T extends ListItem> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are assigned one after another in a fixed sequence. If a lookup or cast throws partway,
   * the fields already assigned stay set and the later ones stay null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it only carries the found view from findRequiredView to the
    // assignment that follows.
    View view;
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'mAvatarIv'");
    // castView checks the found view against the field type, here a RoundedImageView. The string
    // passed in only appears in the error message when a lookup or cast fails.
    target.mAvatarIv = finder.castView(view, R.id.imgAvatar, "field 'mAvatarIv'");
    view = finder.findRequiredView(source, R.id.imgVipIcon, "field 'mVipIconIv'");
    target.mVipIconIv = finder.castView(view, R.id.imgVipIcon, "field 'mVipIconIv'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'mUserNameTv'");
    target.mUserNameTv = finder.castView(view, R.id.tvUserName, "field 'mUserNameTv'");
    view = finder.findRequiredView(source, R.id.uivGender, "field 'mGenderView'");
    target.mGenderView = finder.castView(view, R.id.uivGender, "field 'mGenderView'");
    view = finder.findRequiredView(source, R.id.uivLevel, "field 'mLevelView'");
    target.mLevelView = finder.castView(view, R.id.uivLevel, "field 'mLevelView'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTweetTitleTv'");
    target.mTweetTitleTv = finder.castView(view, R.id.tvTitle, "field 'mTweetTitleTv'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'mTweetContentTv'");
    target.mTweetContentTv = finder.castView(view, R.id.tvContent, "field 'mTweetContentTv'");
    view = finder.findRequiredView(source, R.id.ivImage1, "field 'mOneImageIv'");
    target.mOneImageIv = finder.castView(view, R.id.ivImage1, "field 'mOneImageIv'");
    view = finder.findRequiredView(source, R.id.listImage, "field 'mImageRv'");
    // The layout must hold a RecyclerView under this id, because the field is typed as one and
    // castView checks it.
    target.mImageRv = finder.castView(view, R.id.listImage, "field 'mImageRv'");
    view = finder.findRequiredView(source, R.id.tvTweetStatus, "field 'mTweetStatusTv'");
    target.mTweetStatusTv = finder.castView(view, R.id.tvTweetStatus, "field 'mTweetStatusTv'");
    view = finder.findRequiredView(source, R.id.ivAddress, "field 'mAddressIv'");
    // mAddressIv is declared as a plain View, so it is assigned without a cast check. The comment
    // and user layouts, the favours layout, moreBtn, layoutNear, layoutExtra and mTriangleView are
    // handled the same way.
    target.mAddressIv = view;
    view = finder.findRequiredView(source, R.id.tvFavoursCount, "field 'mTweetFavoursCountTv'");
    target.mTweetFavoursCountTv = finder.castView(view, R.id.tvFavoursCount, "field 'mTweetFavoursCountTv'");
    view = finder.findRequiredView(source, R.id.tvCommentCount, "field 'mTweetCommentCountTv'");
    target.mTweetCommentCountTv = finder.castView(view, R.id.tvCommentCount, "field 'mTweetCommentCountTv'");
    view = finder.findRequiredView(source, R.id.layoutComment, "field 'mTweetCommentLayout'");
    target.mTweetCommentLayout = view;
    view = finder.findRequiredView(source, R.id.tvCircle, "field 'mCircleTv'");
    target.mCircleTv = finder.castView(view, R.id.tvCircle, "field 'mCircleTv'");
    view = finder.findRequiredView(source, R.id.layoutUser, "field 'mUserLayout'");
    target.mUserLayout = view;
    view = finder.findRequiredView(source, R.id.layoutZan, "field 'mFavoursLayout'");
    target.mFavoursLayout = view;
    view = finder.findRequiredView(source, R.id.imgFavours, "field 'mFavoursIv'");
    target.mFavoursIv = finder.castView(view, R.id.imgFavours, "field 'mFavoursIv'");
    view = finder.findRequiredView(source, R.id.llMore, "field 'moreBtn'");
    target.moreBtn = view;
    view = finder.findRequiredView(source, R.id.layoutHotTag, "field 'layoutHotTag'");
    // layoutHotTag is declared as a LinearLayout, so the view under this id must be one or the
    // cast fails.
    target.layoutHotTag = finder.castView(view, R.id.layoutHotTag, "field 'layoutHotTag'");
    view = finder.findRequiredView(source, R.id.tvHotTag, "field 'tvHotTag'");
    target.tvHotTag = finder.castView(view, R.id.tvHotTag, "field 'tvHotTag'");
    view = finder.findRequiredView(source, R.id.layoutNear, "field 'layoutNear'");
    target.layoutNear = view;
    view = finder.findRequiredView(source, R.id.layoutExtra, "field 'layoutExtra'");
    target.layoutExtra = view;
    view = finder.findRequiredView(source, R.id.imgExtra, "field 'extraImg'");
    target.extraImg = finder.castView(view, R.id.imgExtra, "field 'extraImg'");
    view = finder.findRequiredView(source, R.id.tvExtraDesc, "field 'extraDescTv'");
    target.extraDescTv = finder.castView(view, R.id.tvExtraDesc, "field 'extraDescTv'");
    view = finder.findRequiredView(source, R.id.tvExtraTitle, "field 'extraTitleTv'");
    target.extraTitleTv = finder.castView(view, R.id.tvExtraTitle, "field 'extraTitleTv'");
    view = finder.findRequiredView(source, R.id.btnExtraAction, "field 'extraActionBtn'");
    target.extraActionBtn = finder.castView(view, R.id.btnExtraAction, "field 'extraActionBtn'");
    view = finder.findRequiredView(source, R.id.tvInsurance, "field 'insuranceTv'");
    target.insuranceTv = finder.castView(view, R.id.tvInsurance, "field 'insuranceTv'");
    view = finder.findRequiredView(source, R.id.tvExtraInfo2, "field 'extraInfo2Tv'");
    target.extraInfo2Tv = finder.castView(view, R.id.tvExtraInfo2, "field 'extraInfo2Tv'");
    view = finder.findRequiredView(source, R.id.tvExtraInfo3, "field 'extraInfo3Tv'");
    target.extraInfo3Tv = finder.castView(view, R.id.tvExtraInfo3, "field 'extraInfo3Tv'");
    view = finder.findRequiredView(source, R.id.ivTriangle, "field 'mTriangleView'");
    target.mTriangleView = view;
    view = finder.findRequiredView(source, R.id.tvCount, "field 'mPhotoCountTv'");
    target.mPhotoCountTv = finder.castView(view, R.id.tvCount, "field 'mPhotoCountTv'");
  }

  /**
   * Nulls exactly the fields that bind sets, in the same order. Only the references on the target
   * change: listeners and view state set elsewhere stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mAvatarIv = null;
    target.mVipIconIv = null;
    target.mUserNameTv = null;
    target.mGenderView = null;
    target.mLevelView = null;
    target.mTweetTitleTv = null;
    target.mTweetContentTv = null;
    target.mOneImageIv = null;
    target.mImageRv = null;
    target.mTweetStatusTv = null;
    target.mAddressIv = null;
    target.mTweetFavoursCountTv = null;
    target.mTweetCommentCountTv = null;
    target.mTweetCommentLayout = null;
    target.mCircleTv = null;
    target.mUserLayout = null;
    target.mFavoursLayout = null;
    target.mFavoursIv = null;
    target.moreBtn = null;
    target.layoutHotTag = null;
    target.tvHotTag = null;
    target.layoutNear = null;
    target.layoutExtra = null;
    target.extraImg = null;
    target.extraDescTv = null;
    target.extraTitleTv = null;
    target.extraActionBtn = null;
    target.insuranceTv = null;
    target.extraInfo2Tv = null;
    target.extraInfo3Tv = null;
    target.mTriangleView = null;
    target.mPhotoCountTv = null;
  }
}
