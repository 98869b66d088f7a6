/*
 * ButterKnife binder for UserInfo. bind looks up six required views by id, casts them into the
 * target's fields, and puts a debouncing click listener on the userInfoPanel view that calls
 * enterUserDetail. unbind nulls the six fields. A missing id makes binding fail, with the quoted
 * label naming the field or method concerned.
 */
package com.pelnelia.szr.uilibs.component;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnelia.szr.R;

public class UserInfo$$ViewBinder<T extends UserInfo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.imgAvatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.tvUserName, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.imgVipIcon, "field 'mVipIcon'");
    target.mVipIcon = finder.castView(view, R.id.imgVipIcon, "field 'mVipIcon'");
    view = finder.findRequiredView(source, R.id.userInfoViewInfo, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.userInfoViewInfo, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.userInfoViewWork, "field 'mWork'");
    target.mWork = finder.castView(view, R.id.userInfoViewWork, "field 'mWork'");
    view = finder.findRequiredView(source, R.id.userInfoViewCredit, "field 'mCredit'");
    target.mCredit = finder.castView(view, R.id.userInfoViewCredit, "field 'mCredit'");
    view = finder.findRequiredView(source, R.id.userInfoPanel, "method 'enterUserDetail'");
    // target is final so the anonymous listener can call enterUserDetail on it; ButterKnife's
    // DebouncingOnClickListener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.enterUserDetail(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mUserName = null;
    target.mVipIcon = null;
    target.mInfo = null;
    target.mWork = null;
    target.mCredit = null;
  }
}
