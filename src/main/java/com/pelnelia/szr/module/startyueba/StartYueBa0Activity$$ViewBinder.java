/*
 * Connects the activity's eleven view fields to views looked up by resource id in the given
 * source, and clears those fields again on unbind.
 */
package com.pelnelia.szr.module.startyueba;

import android.view.View;

import com.pelnelia.szr.R;

public class StartYueBa0Activity$$ViewBinder<T extends StartYueBa0Activity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each field is set in two steps: findRequiredView looks the id up in the source and fails
   * binding if the layout has no such view, then castView converts it to the field's declared
   * type. The quoted string names the field in any resulting error message.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.tvAge, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tvAge, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.tvHeight, "field 'tvHeight'");
    target.tvHeight = finder.castView(view, R.id.tvHeight, "field 'tvHeight'");
    view = finder.findRequiredView(source, R.id.iv_head1, "field 'ivHead1'");
    target.ivHead1 = finder.castView(view, R.id.iv_head1, "field 'ivHead1'");
    view = finder.findRequiredView(source, R.id.iv_selectIcon1, "field 'ivSelect1'");
    target.ivSelect1 = finder.castView(view, R.id.iv_selectIcon1, "field 'ivSelect1'");
    view = finder.findRequiredView(source, R.id.iv_head2, "field 'ivHead2'");
    target.ivHead2 = finder.castView(view, R.id.iv_head2, "field 'ivHead2'");
    view = finder.findRequiredView(source, R.id.iv_selectIcon2, "field 'ivSelect2'");
    target.ivSelect2 = finder.castView(view, R.id.iv_selectIcon2, "field 'ivSelect2'");
    view = finder.findRequiredView(source, R.id.iv_head3, "field 'ivHead3'");
    target.ivHead3 = finder.castView(view, R.id.iv_head3, "field 'ivHead3'");
    view = finder.findRequiredView(source, R.id.iv_selectIcon3, "field 'ivSelect3'");
    target.ivSelect3 = finder.castView(view, R.id.iv_selectIcon3, "field 'ivSelect3'");
    view = finder.findRequiredView(source, R.id.btnLatter, "field 'btnLatter'");
    target.btnLatter = finder.castView(view, R.id.btnLatter, "field 'btnLatter'");
    view = finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btnSubmit, "field 'btnSubmit'");
  }

  /**
   * Nulls every field that bind set, so the activity keeps no view references after unbinding.
   * bind must run again before any of these fields are used.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.tvAge = null;
    target.tvHeight = null;
    target.ivHead1 = null;
    target.ivSelect1 = null;
    target.ivHead2 = null;
    target.ivSelect2 = null;
    target.ivHead3 = null;
    target.ivSelect3 = null;
    target.btnLatter = null;
    target.btnSubmit = null;
  }
}
