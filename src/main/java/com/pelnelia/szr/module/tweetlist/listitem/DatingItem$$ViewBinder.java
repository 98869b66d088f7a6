/*
 * Binds the seventeen views of the dating row layout into DatingItem's fields through ButterKnife
 * and nulls all seventeen on unbind. Every id is required, so a layout missing any of them makes
 * bind fail with a message naming the field.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.ui.RoundTagView;
import com.pelnelia.szr.module.common.ui.UserInfoView;
import com.pelnelia.szr.uilibs.component.ResizingImageView;

public class DatingItem$$ViewBinder<T extends DatingItem> implements ViewBinder<T> {
  /**
   * Each view is found and then cast to the field's type by castView, which reports a wrong view
   * class using the field description; the single View variable is reused for every lookup.
   */
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    // imgIcon is cast to RoundedImageView, so the layout must use that class for this id.
    view = finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.imgIcon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.imgVipIcon, "field 'imgVipIcon'");
    target.imgVipIcon = finder.castView(view, R.id.imgVipIcon, "field 'imgVipIcon'");
    // The three UserInfoView ids are bound separately, and DatingItem gives the work and credit
    // views their own backgrounds in init.
    view = finder.findRequiredView(source, R.id.userInfoViewInfo, "field 'userInfoViewInfo'");
    target.userInfoViewInfo = finder.castView(view, R.id.userInfoViewInfo, "field 'userInfoViewInfo'");
    view = finder.findRequiredView(source, R.id.userInfoViewWork, "field 'userInfoViewWork'");
    target.userInfoViewWork = finder.castView(view, R.id.userInfoViewWork, "field 'userInfoViewWork'");
    view = finder.findRequiredView(source, R.id.userInfoViewCredit, "field 'userInfoViewCredit'");
    target.userInfoViewCredit = finder.castView(view, R.id.userInfoViewCredit, "field 'userInfoViewCredit'");
    view = finder.findRequiredView(source, R.id.tvPersonLimit, "field 'tvPersonLimit'");
    target.tvPersonLimit = finder.castView(view, R.id.tvPersonLimit, "field 'tvPersonLimit'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvFees, "field 'tvFees'");
    target.tvFees = finder.castView(view, R.id.tvFees, "field 'tvFees'");
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.tvInfo, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tvInfo, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    // The layout must use the project's RoundTagView and ResizingImageView classes for these two
    // ids, or the casts fail.
    view = finder.findRequiredView(source, R.id.roundTagViewBailAmount, "field 'roundTagViewBailAmount'");
    target.roundTagViewBailAmount = finder.castView(view, R.id.roundTagViewBailAmount, "field 'roundTagViewBailAmount'");
    view = finder.findRequiredView(source, R.id.imgCover, "field 'imgCover'");
    target.imgCover = finder.castView(view, R.id.imgCover, "field 'imgCover'");
    // tweetListItemSpaceView is declared as a plain View, so it is assigned without castView and
    // any view class fits.
    view = finder.findRequiredView(source, R.id.tweetListItemSpaceView, "field 'tweetListItemSpaceView'");
    target.tweetListItemSpaceView = view;
    view = finder.findRequiredView(source, R.id.layoutUser, "field 'layoutUser'");
    target.layoutUser = finder.castView(view, R.id.layoutUser, "field 'layoutUser'");
    // layoutPosition is bound as a LinearLayout; bindLocation takes it as a ViewGroup and attaches
    // the map click listener to it.
    view = finder.findRequiredView(source, R.id.layoutPosition, "field 'layoutPosition'");
    target.layoutPosition = finder.castView(view, R.id.layoutPosition, "field 'layoutPosition'");
  }

  /**
   * Clears every field that bind set, in the same order, so DatingItem holds no view references
   * after unbind.
   */
  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.imgIcon = null;
    target.imgVipIcon = null;
    target.userInfoViewInfo = null;
    target.userInfoViewWork = null;
    target.userInfoViewCredit = null;
    target.tvPersonLimit = null;
    target.tvTime = null;
    target.tvFees = null;
    target.tvLocation = null;
    target.tvInfo = null;
    target.tvName = null;
    target.roundTagViewBailAmount = null;
    target.imgCover = null;
    target.tweetListItemSpaceView = null;
    target.layoutUser = null;
    target.layoutPosition = null;
  }
}
