/*
 * Connects MeFragment's annotated view fields and click handlers to the inflated layout. bind
 * looks up each id in source through the Finder, casts the view to the field's declared type and
 * stores it on target; for clickable ids it also wraps the matching target method in a debouncing
 * listener. unbind clears the same fields, so it belongs after bind, and it leaves the click
 * listeners on the views. Every lookup uses findRequiredView, so a layout missing any of these ids
 * makes bind fail instead of leaving a field null.
 */
package com.pelnelia.szr.module.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnelia.szr.R;

public class MeFragment$$ViewBinder<T extends com.pelnelia.szr.module.main.MeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup names the field and/or method, so a failed
   * lookup reports which binding was missing; for example, a missing layoutEdit reports both the
   * field and the editInfo method.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.imgIcon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.tvMyTweet, "field 'tvMyTweet'");
    target.tvMyTweet = finder.castView(view, R.id.tvMyTweet, "field 'tvMyTweet'");
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.tvNewVersion, "field 'tvNewVersion'");
    target.tvNewVersion = finder.castView(view, R.id.tvNewVersion, "field 'tvNewVersion'");
    view = finder.findRequiredView(source, R.id.sbLocationVisible, "field 'sbLocationVisible'");
    target.sbLocationVisible = finder.castView(view, R.id.sbLocationVisible, "field 'sbLocationVisible'");
    view = finder.findRequiredView(source, R.id.tvInviteActivity, "field 'tvInviteActivity'");
    target.tvInviteActivity = finder.castView(view, R.id.tvInviteActivity, "field 'tvInviteActivity'");
    // One lookup serves both the uivLevel field and its click handler, so the stored view is the
    // same instance that gets the listener.
    view = finder.findRequiredView(source, R.id.uivLevel, "field 'uivLevel' and method 'openLevel'");
    target.uivLevel = finder.castView(view, R.id.uivLevel, "field 'uivLevel'");
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks before calling
    // doClick, so a double tap does not start openLevel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.openLevel();
      }
    });
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvUnlogin, "field 'tvUnlogin'");
    target.tvUnlogin = finder.castView(view, R.id.tvUnlogin, "field 'tvUnlogin'");
    view = finder.findRequiredView(source, R.id.imgDateVip, "field 'imgDateVip'");
    target.imgDateVip = finder.castView(view, R.id.imgDateVip, "field 'imgDateVip'");
    view = finder.findRequiredView(source, R.id.layoutEdit, "field 'layoutEdit' and method 'editInfo'");
    target.layoutEdit = finder.castView(view, R.id.layoutEdit, "field 'layoutEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.editInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutUserInfo, "field 'layoutUserInfo'");
    target.layoutUserInfo = finder.castView(view, R.id.layoutUserInfo, "field 'layoutUserInfo'");
    // imgAvatarVip is declared as a plain View, so the found view is assigned directly with no
    // castView step.
    target.imgAvatarVip = finder.findRequiredView(source, R.id.imgAvatarVip, "field 'imgAvatarVip'");
    view = finder.findRequiredView(source, R.id.tvBalance, "field 'balanceTv'");
    target.balanceTv = finder.castView(view, R.id.tvBalance, "field 'balanceTv'");
    view = finder.findRequiredView(source, R.id.tvMyDating, "field 'myDatingTv'");
    target.myDatingTv = finder.castView(view, R.id.tvMyDating, "field 'myDatingTv'");
    // layoutBalance is also typed View, so it is stored uncast before the openBalance listener is
    // attached.
    view = finder.findRequiredView(source, R.id.layoutYueBaQianBao, "field 'layoutBalance' and method 'openBalance'");
    target.layoutBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.openBalance();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutWoDeHuoDong, "field 'layoutMyDating' and method 'openDating'");
    target.layoutMyDating = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.openDating();
      }
    });
    // From here on only methods are bound: layoutSetting, layoutInviteFriend, layoutLocation and
    // layoutMyTweet get click listeners but no field on the target, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.layoutSetting, "method 'openSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.openSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutInviteFriend, "method 'inviteFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.inviteFriend();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutLocation, "method 'openLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.openLocation();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutMyTweet, "method 'openMyTweet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.openMyTweet();
      }
    });
  }

  /**
   * Nulls the seventeen fields that bind assigned so the fragment keeps no view references once
   * its view is gone; the listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.imgIcon = null;
    target.tvMyTweet = null;
    target.tvLocation = null;
    target.tvNewVersion = null;
    target.sbLocationVisible = null;
    target.tvInviteActivity = null;
    target.uivLevel = null;
    target.tvName = null;
    target.tvUnlogin = null;
    target.imgDateVip = null;
    target.layoutEdit = null;
    target.layoutUserInfo = null;
    target.imgAvatarVip = null;
    target.balanceTv = null;
    target.myDatingTv = null;
    target.layoutBalance = null;
    target.layoutMyDating = null;
  }
}
