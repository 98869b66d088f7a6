/*
 * Binds each header view by id from the given source into the matching DatingDetailHeader field.
 * Every lookup is required, and each view is cast to its field's type except userInfoPanel and
 * applicantContainer, which are stored as plain Views. The llApplicant view also gets a click
 * listener that calls enterApplicantList. Unbind clears every field to null but leaves that
 * listener on the view.
 */
package com.pelnelia.szr.module.datingdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnelia.szr.R;

public class DatingDetailHeader$$ViewBinder<T extends com.pelnelia.szr.module.datingdetail.DatingDetailHeader> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgCover, "field 'imgCover'");
    target.imgCover = finder.castView(view, R.id.imgCover, "field 'imgCover'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    // Id and field name differ here: the view with id tvGuarantee goes into guaranteeTv.
    view = finder.findRequiredView(source, R.id.tvGuarantee, "field 'guaranteeTv'");
    target.guaranteeTv = finder.castView(view, R.id.tvGuarantee, "field 'guaranteeTv'");
    view = finder.findRequiredView(source, R.id.userInfoPanel, "field 'userInfoPanel'");
    // The field is a plain View, so no cast is needed.
    target.userInfoPanel = view;
    view = finder.findRequiredView(source, R.id.tvPersonLimit, "field 'tvPersonLimit'");
    target.tvPersonLimit = finder.castView(view, R.id.tvPersonLimit, "field 'tvPersonLimit'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvApply, "field 'tvApply'");
    target.tvApply = finder.castView(view, R.id.tvApply, "field 'tvApply'");
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.layoutLocation, "field 'layoutLocation'");
    target.layoutLocation = finder.castView(view, R.id.layoutLocation, "field 'layoutLocation'");
    view = finder.findRequiredView(source, R.id.tvEnteredCount, "field 'tvEnteredCount'");
    target.tvEnteredCount = finder.castView(view, R.id.tvEnteredCount, "field 'tvEnteredCount'");
    view = finder.findRequiredView(source, R.id.tvFees, "field 'tvFees'");
    target.tvFees = finder.castView(view, R.id.tvFees, "field 'tvFees'");
    view = finder.findRequiredView(source, R.id.tvRemark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tvRemark, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.tvRemarkTitle, "field 'tvRemarkTitle'");
    target.tvRemarkTitle = finder.castView(view, R.id.tvRemarkTitle, "field 'tvRemarkTitle'");
    // The view with id listApplicantAvatar is stored in the field listApplicant.
    view = finder.findRequiredView(source, R.id.listApplicantAvatar, "field 'listApplicant'");
    target.listApplicant = finder.castView(view, R.id.listApplicantAvatar, "field 'listApplicant'");
    // The same view fills applicantContainer and receives the enterApplicantList click handler.
    view = finder.findRequiredView(source, R.id.llApplicant, "field 'applicantContainer' and method 'enterApplicantList'");
    target.applicantContainer = view;
    // The debouncing listener drops rapid repeat clicks before they reach enterApplicantList.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterApplicantList();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the llApplicant
   * view.
   */
  @Override public void unbind(T target) {
    target.imgCover = null;
    target.tvTitle = null;
    target.guaranteeTv = null;
    target.userInfoPanel = null;
    target.tvPersonLimit = null;
    target.tvTime = null;
    target.tvApply = null;
    target.tvLocation = null;
    target.layoutLocation = null;
    target.tvEnteredCount = null;
    target.tvFees = null;
    target.tvRemark = null;
    target.tvRemarkTitle = null;
    target.listApplicant = null;
    target.applicantContainer = null;
  }
}
