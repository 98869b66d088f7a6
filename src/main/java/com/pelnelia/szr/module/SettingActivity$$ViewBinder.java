/*
 * Butter Knife view binder for SettingActivity. In bind, it finds each required view in source by
 * resource id and assigns it to the activity's package-private field, casting to the field's
 * declared type where that is narrower than View. Three views also get debounced click listeners
 * that call bindPhone, bindWechat or gotoRules on the target. unbind only nulls the fields. It
 * runs when the activity calls ButterKnife.bind, so the layout must already be set.
 */
package com.pelnelia.szr.module;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the inflated layout, and the description string
    // names the field or method in that error message.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.tvClearCache, "field 'tvClearCache'");
    target.tvClearCache = finder.castView(view, R.id.tvClearCache, "field 'tvClearCache'");
    view = finder.findRequiredView(source, R.id.layoutClearCache, "field 'layoutClearCache'");
    target.layoutClearCache = finder.castView(view, R.id.layoutClearCache, "field 'layoutClearCache'");
    view = finder.findRequiredView(source, R.id.layoutSendToHorn, "field 'layoutSendToHorn'");
    target.layoutSendToHorn = finder.castView(view, R.id.layoutSendToHorn, "field 'layoutSendToHorn'");
    view = finder.findRequiredView(source, R.id.tvNewVersion, "field 'tvNewVersion'");
    target.tvNewVersion = finder.castView(view, R.id.tvNewVersion, "field 'tvNewVersion'");
    view = finder.findRequiredView(source, R.id.layoutCheckUpdate, "field 'layoutCheckUpdate'");
    target.layoutCheckUpdate = finder.castView(view, R.id.layoutCheckUpdate, "field 'layoutCheckUpdate'");
    view = finder.findRequiredView(source, R.id.layoutAbout, "field 'layoutAbout'");
    target.layoutAbout = finder.castView(view, R.id.layoutAbout, "field 'layoutAbout'");
    view = finder.findRequiredView(source, R.id.btnLogout, "field 'btnLogout'");
    target.btnLogout = finder.castView(view, R.id.btnLogout, "field 'btnLogout'");
    view = finder.findRequiredView(source, R.id.tvVersion, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tvVersion, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.layoutBindPhone, "field 'layoutBindPhone' and method 'bindPhone'");
    // The field is declared as View, so the found view is assigned without a castView step.
    target.layoutBindPhone = view;
    // DebouncingOnClickListener ignores a click that comes too soon after another, so a quick
    // double tap calls bindPhone only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutBindWechat, "field 'layoutBindWechat' and method 'bindWechat'");
    target.layoutBindWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindWechat();
      }
    });
    // Field and id names differ here (bindPhoneArrow from arrowBindPhone), so renaming either one
    // means changing both this binder and the annotation.
    view = finder.findRequiredView(source, R.id.arrowBindPhone, "field 'bindPhoneArrow'");
    target.bindPhoneArrow = view;
    view = finder.findRequiredView(source, R.id.tvBindPhone, "field 'bindPhoneTv'");
    target.bindPhoneTv = finder.castView(view, R.id.tvBindPhone, "field 'bindPhoneTv'");
    view = finder.findRequiredView(source, R.id.arrowBindWechat, "field 'bindWechatArrow'");
    target.bindWechatArrow = view;
    view = finder.findRequiredView(source, R.id.imgWechatAvatar, "field 'wechatAvatarImg'");
    target.wechatAvatarImg = finder.castView(view, R.id.imgWechatAvatar, "field 'wechatAvatarImg'");
    view = finder.findRequiredView(source, R.id.tvWechatName, "field 'wechatNameTv'");
    target.wechatNameTv = finder.castView(view, R.id.tvWechatName, "field 'wechatNameTv'");
    // layoutLevel has no field on the activity; the view is looked up only to attach the listener
    // that calls gotoRules.
    view = finder.findRequiredView(source, R.id.layoutLevel, "method 'gotoRules'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoRules();
      }
    });
  }

  /**
   * Only fields are cleared. The click listeners set in bind stay on the views, and layoutLevel
   * has no field to clear.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.tvClearCache = null;
    target.layoutClearCache = null;
    target.layoutSendToHorn = null;
    target.tvNewVersion = null;
    target.layoutCheckUpdate = null;
    target.layoutAbout = null;
    target.btnLogout = null;
    target.tvVersion = null;
    target.layoutBindPhone = null;
    target.layoutBindWechat = null;
    target.bindPhoneArrow = null;
    target.bindPhoneTv = null;
    target.bindWechatArrow = null;
    target.wechatAvatarImg = null;
    target.wechatNameTv = null;
  }
}
