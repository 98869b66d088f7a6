/*
 * ButterKnife binder for TweetViewHolder: bind looks up each bound id in the source view and
 * stores the view in the matching field, and unbind sets those same fields back to null.
 * findRequiredView fails with an error naming the field when an id is missing from the layout, and
 * castView fails the same way when the view is not of the field's type. The holder's field types
 * and the row layout must therefore stay in step.
 */
package com.pelnelia.szr.module.tweetlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.ui.UserInfoView;

public class TweetViewHolder$$ViewBinder<T extends TweetViewHolder> implements ViewBinder<T> {
  /**
   * Lookups run in field order, and the first missing or mistyped view throws, leaving every later
   * field unset.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The quoted string only names the field in the error message when the lookup or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
    // The layout must supply a RoundedImageView for imgAvatar, not a plain ImageView, or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.layoutLocation, "field 'layoutLocation'");
    target.layoutLocation = finder.castView(view, R.id.layoutLocation, "field 'layoutLocation'");
    view = finder.findRequiredView(source, R.id.imgVipIcon, "field 'imgVipIcon'");
    target.imgVipIcon = finder.castView(view, R.id.imgVipIcon, "field 'imgVipIcon'");
    view = finder.findRequiredView(source, R.id.layoutHotTag, "field 'layoutHotTag'");
    target.layoutHotTag = finder.castView(view, R.id.layoutHotTag, "field 'layoutHotTag'");
    view = finder.findRequiredView(source, R.id.tvHotTag, "field 'tvHotTag'");
    target.tvHotTag = finder.castView(view, R.id.tvHotTag, "field 'tvHotTag'");
    view = finder.findRequiredView(source, R.id.layoutNear, "field 'layoutNear'");
    // layoutNear, triangleView, layoutExtra and layoutUser are declared as plain View, so the
    // found view is stored without a cast.
    target.layoutNear = view;
    // Field names differ from ids here, for example uivGender goes into genderView; the binder
    // follows the @Bind annotations, not the names.
    view = finder.findRequiredView(source, R.id.uivGender, "field 'genderView'");
    target.genderView = finder.castView(view, R.id.uivGender, "field 'genderView'");
    view = finder.findRequiredView(source, R.id.uivLevel, "field 'levelView'");
    target.levelView = finder.castView(view, R.id.uivLevel, "field 'levelView'");
    view = finder.findRequiredView(source, R.id.uivCredit, "field 'creditView'");
    target.creditView = finder.castView(view, R.id.uivCredit, "field 'creditView'");
    view = finder.findRequiredView(source, R.id.imgTriangle, "field 'triangleView'");
    target.triangleView = view;
    view = finder.findRequiredView(source, R.id.layoutExtra, "field 'layoutExtra'");
    target.layoutExtra = view;
    view = finder.findRequiredView(source, R.id.imgExtra, "field 'extraImg'");
    target.extraImg = finder.castView(view, R.id.imgExtra, "field 'extraImg'");
    view = finder.findRequiredView(source, R.id.tvExtraDesc, "field 'extraDescTv'");
    target.extraDescTv = finder.castView(view, R.id.tvExtraDesc, "field 'extraDescTv'");
    view = finder.findRequiredView(source, R.id.tvExtraTitle, "field 'extraTitleTv'");
    target.extraTitleTv = finder.castView(view, R.id.tvExtraTitle, "field 'extraTitleTv'");
    // extraActionBtn is declared as TextView, so any TextView subclass, including a Button, passes
    // this cast.
    view = finder.findRequiredView(source, R.id.btnExtraAction, "field 'extraActionBtn'");
    target.extraActionBtn = finder.castView(view, R.id.btnExtraAction, "field 'extraActionBtn'");
    view = finder.findRequiredView(source, R.id.layoutUser, "field 'layoutUser'");
    target.layoutUser = view;
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvInsurance, "field 'insuranceTv'");
    target.insuranceTv = finder.castView(view, R.id.tvInsurance, "field 'insuranceTv'");
    view = finder.findRequiredView(source, R.id.tvExtraInfo2, "field 'extraInfo2Tv'");
    target.extraInfo2Tv = finder.castView(view, R.id.tvExtraInfo2, "field 'extraInfo2Tv'");
    view = finder.findRequiredView(source, R.id.tvExtraInfo3, "field 'extraInfo3Tv'");
    target.extraInfo3Tv = finder.castView(view, R.id.tvExtraInfo3, "field 'extraInfo3Tv'");
  }

  /**
   * Sets every field bound above back to null, dropping the holder's references to the row's
   * views; bind must run again before they are used.
   */
  @Override public void unbind(T target) {
    target.tvContent = null;
    target.tvTitle = null;
    target.tvUserName = null;
    target.tvLocation = null;
    target.imgAvatar = null;
    target.layoutLocation = null;
    target.imgVipIcon = null;
    target.layoutHotTag = null;
    target.tvHotTag = null;
    target.layoutNear = null;
    target.genderView = null;
    target.levelView = null;
    target.creditView = null;
    target.triangleView = null;
    target.layoutExtra = null;
    target.extraImg = null;
    target.extraDescTv = null;
    target.extraTitleTv = null;
    target.extraActionBtn = null;
    target.layoutUser = null;
    target.tvTime = null;
    target.insuranceTv = null;
    target.extraInfo2Tv = null;
    target.extraInfo3Tv = null;
  }
}
