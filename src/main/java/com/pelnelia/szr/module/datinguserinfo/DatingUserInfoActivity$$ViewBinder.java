/*
 * Connects the fields of DatingUserInfoActivity to the views of its layout, wires one click
 * handler, and later clears those fields again. bind looks up each view by id in the source
 * object, casts it to the field's type and stores it on the target. The view with id layoutDate is
 * not stored; it only gets a listener that calls the target's date method. unbind belongs after
 * bind and sets every field that bind filled back to null, in the same order.
 */
package com.pelnelia.szr.module.datinguserinfo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.datinguserinfo.view.UserInfoImageHeader;

import org.apmem.tools.layouts.FlowLayout;

/**
 * The binder lives in the activity's package and writes the activity's fields directly, so those
 * fields must stay visible to the package and cannot be private. T is bounded by the activity type
 * so each assignment reaches the right field without a cast of the target.
 */
public class DatingUserInfoActivity$$ViewBinder<T extends com.pelnelia.szr.module.datinguserinfo.DatingUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in, and finder decides how that search is done.
   * findRequiredView throws when an id is absent, with the description string in its message.
   * Because binding runs top to bottom, a missing view stops it there, and the fields assigned
   * before that point stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found view to the declared type of the field it is assigned to. A
    // mismatch, such as the layout declaring a plain View here, fails with the same description in
    // its message.
    view = finder.findRequiredView(source, R.id.userInfoImageHeader, "field 'userInfoImageHeader'");
    target.userInfoImageHeader = finder.castView(view, R.id.userInfoImageHeader, "field 'userInfoImageHeader'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.imgVipIcon, "field 'imgVipIcon'");
    target.imgVipIcon = finder.castView(view, R.id.imgVipIcon, "field 'imgVipIcon'");
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.layoutLocation, "field 'layoutLocation'");
    target.layoutLocation = finder.castView(view, R.id.layoutLocation, "field 'layoutLocation'");
    view = finder.findRequiredView(source, R.id.layoutTag, "field 'layoutTag'");
    target.layoutTag = finder.castView(view, R.id.layoutTag, "field 'layoutTag'");
    view = finder.findRequiredView(source, R.id.tvHobbies, "field 'tvHobbies'");
    target.tvHobbies = finder.castView(view, R.id.tvHobbies, "field 'tvHobbies'");
    view = finder.findRequiredView(source, R.id.pbDatingLevel, "field 'pbDatingLevel'");
    target.pbDatingLevel = finder.castView(view, R.id.pbDatingLevel, "field 'pbDatingLevel'");
    view = finder.findRequiredView(source, R.id.tvDatingLevel, "field 'tvDatingLevel'");
    target.tvDatingLevel = finder.castView(view, R.id.tvDatingLevel, "field 'tvDatingLevel'");
    view = finder.findRequiredView(source, R.id.pdCommunityLevel, "field 'pdCommunityLevel'");
    target.pdCommunityLevel = finder.castView(view, R.id.pdCommunityLevel, "field 'pdCommunityLevel'");
    view = finder.findRequiredView(source, R.id.tvCommunityLevel, "field 'tvCommunityLevel'");
    target.tvCommunityLevel = finder.castView(view, R.id.tvCommunityLevel, "field 'tvCommunityLevel'");
    view = finder.findRequiredView(source, R.id.layoutAccountLevel, "field 'layoutAccountLevel'");
    target.layoutAccountLevel = finder.castView(view, R.id.layoutAccountLevel, "field 'layoutAccountLevel'");
    view = finder.findRequiredView(source, R.id.layoutAuthIcon, "field 'layoutAuthIcon'");
    target.layoutAuthIcon = finder.castView(view, R.id.layoutAuthIcon, "field 'layoutAuthIcon'");
    view = finder.findRequiredView(source, R.id.layoutTweetIcon, "field 'layoutTweetIcon'");
    target.layoutTweetIcon = finder.castView(view, R.id.layoutTweetIcon, "field 'layoutTweetIcon'");
    view = finder.findRequiredView(source, R.id.layoutTweet, "field 'layoutTweet'");
    target.layoutTweet = finder.castView(view, R.id.layoutTweet, "field 'layoutTweet'");
    view = finder.findRequiredView(source, R.id.imgReviewAvatar, "field 'imgReviewAvatar'");
    target.imgReviewAvatar = finder.castView(view, R.id.imgReviewAvatar, "field 'imgReviewAvatar'");
    view = finder.findRequiredView(source, R.id.layoutReviewTag, "field 'layoutReviewTag'");
    target.layoutReviewTag = finder.castView(view, R.id.layoutReviewTag, "field 'layoutReviewTag'");
    view = finder.findRequiredView(source, R.id.tvReview, "field 'tvReview'");
    target.tvReview = finder.castView(view, R.id.tvReview, "field 'tvReview'");
    view = finder.findRequiredView(source, R.id.layoutChat, "field 'layoutChat'");
    target.layoutChat = finder.castView(view, R.id.layoutChat, "field 'layoutChat'");
    view = finder.findRequiredView(source, R.id.layoutDatingLevel, "field 'layoutDatingLevel'");
    target.layoutDatingLevel = finder.castView(view, R.id.layoutDatingLevel, "field 'layoutDatingLevel'");
    view = finder.findRequiredView(source, R.id.tvDatingPoint, "field 'tvDatingPoint'");
    target.tvDatingPoint = finder.castView(view, R.id.tvDatingPoint, "field 'tvDatingPoint'");
    view = finder.findRequiredView(source, R.id.tvCommunityPoint, "field 'tvCommunityPoint'");
    target.tvCommunityPoint = finder.castView(view, R.id.tvCommunityPoint, "field 'tvCommunityPoint'");
    view = finder.findRequiredView(source, R.id.tvLastTweet, "field 'tvLastTweet'");
    target.tvLastTweet = finder.castView(view, R.id.tvLastTweet, "field 'tvLastTweet'");
    view = finder.findRequiredView(source, R.id.layoutReview, "field 'layoutReview'");
    target.layoutReview = finder.castView(view, R.id.layoutReview, "field 'layoutReview'");
    view = finder.findRequiredView(source, R.id.layoutImageHeader, "field 'layoutImageHeader'");
    target.layoutImageHeader = finder.castView(view, R.id.layoutImageHeader, "field 'layoutImageHeader'");
    view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.backBtn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.menuBtn, "field 'menuBtn'");
    target.menuBtn = finder.castView(view, R.id.menuBtn, "field 'menuBtn'");
    view = finder.findRequiredView(source, R.id.layoutShequDengji, "field 'layoutShequDengji'");
    target.layoutShequDengji = finder.castView(view, R.id.layoutShequDengji, "field 'layoutShequDengji'");
    view = finder.findRequiredView(source, R.id.imgWeiZhi, "field 'imgWeiZhi'");
    target.imgWeiZhi = finder.castView(view, R.id.imgWeiZhi, "field 'imgWeiZhi'");
    // The layout id tvDate is bound to the field dateTv. The description names the field, not the
    // id, so any error message mentions dateTv.
    view = finder.findRequiredView(source, R.id.tvDate, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.tvDate, "field 'dateTv'");
    // layoutAction is declared as a plain View in the activity, so the found view is assigned
    // without passing through castView.
    view = finder.findRequiredView(source, R.id.layoutAction, "field 'layoutAction'");
    target.layoutAction = view;
    // This view is required only to carry the click binding. Its description says "method 'date'"
    // because no field holds it.
    view = finder.findRequiredView(source, R.id.layoutDate, "method 'date'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself after the
    // current one, so a quick double tap calls date only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        // target comes from bind's final parameter. unbind clears fields only, so this listener
        // stays on the view and keeps its reference to target.
        target.date();
      }
    });
  }

  /**
   * Performs no lookups and leaves views and listeners alone; it only writes null into the
   * target's fields. Code that reads these fields afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.userInfoImageHeader = null;
    target.tvName = null;
    target.imgVipIcon = null;
    target.tvLocation = null;
    target.layoutLocation = null;
    target.layoutTag = null;
    target.tvHobbies = null;
    target.pbDatingLevel = null;
    target.tvDatingLevel = null;
    target.pdCommunityLevel = null;
    target.tvCommunityLevel = null;
    target.layoutAccountLevel = null;
    target.layoutAuthIcon = null;
    target.layoutTweetIcon = null;
    target.layoutTweet = null;
    target.imgReviewAvatar = null;
    target.layoutReviewTag = null;
    target.tvReview = null;
    target.layoutChat = null;
    target.layoutDatingLevel = null;
    target.tvDatingPoint = null;
    target.tvCommunityPoint = null;
    target.tvLastTweet = null;
    target.layoutReview = null;
    target.layoutImageHeader = null;
    target.backBtn = null;
    target.menuBtn = null;
    target.layoutShequDengji = null;
    target.imgWeiZhi = null;
    target.dateTv = null;
    target.layoutAction = null;
  }
}
