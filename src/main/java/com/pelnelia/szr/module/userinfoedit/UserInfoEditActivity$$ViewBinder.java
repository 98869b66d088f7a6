/*
 * Binds each view field of UserInfoEditActivity to the view with the matching id, and clears those
 * fields again. bind looks up each id in the source through the finder, requiring it to be
 * present, then casts the view to the field's declared type and assigns it on the target. unbind
 * sets the same 24 fields back to null. Both methods list the fields in the same order, so a field
 * added to one must also be added to the other. bind must run before the activity reads any of
 * these fields.
 */
package com.pelnelia.szr.module.userinfoedit;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class UserInfoEditActivity$$ViewBinder<T extends UserInfoEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused as scratch for each lookup; each value only matters until the castView call that
    // follows it.
    View view;
    // findRequiredView fails when the id is absent from the source, naming the field in its
    // message, so a layout without one of these ids stops binding here instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.resizeLayout, "field 'resizeLayout'");
    // castView casts to the type inferred from the field being assigned, here
    // ResizeRelativeLayout, and reports the same field name if the view is of another class.
    target.resizeLayout = finder.castView(view, R.id.resizeLayout, "field 'resizeLayout'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // The third argument names the Java field, not the id, so iv_head is reported as ivHead in any
    // error.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.iv_selectIcon, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_selectIcon, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.layoutName, "field 'layoutName'");
    target.layoutName = finder.castView(view, R.id.layoutName, "field 'layoutName'");
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = finder.castView(view, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.layoutSex, "field 'layoutSex'");
    target.layoutSex = finder.castView(view, R.id.layoutSex, "field 'layoutSex'");
    view = finder.findRequiredView(source, R.id.tvSex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tvSex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.layoutLocation, "field 'layoutLocation'");
    target.layoutLocation = finder.castView(view, R.id.layoutLocation, "field 'layoutLocation'");
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.layoutAge, "field 'layoutAge'");
    target.layoutAge = finder.castView(view, R.id.layoutAge, "field 'layoutAge'");
    view = finder.findRequiredView(source, R.id.tvAge, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tvAge, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.layoutHeight, "field 'layoutHeight'");
    target.layoutHeight = finder.castView(view, R.id.layoutHeight, "field 'layoutHeight'");
    view = finder.findRequiredView(source, R.id.tvHeight, "field 'tvHeight'");
    target.tvHeight = finder.castView(view, R.id.tvHeight, "field 'tvHeight'");
    view = finder.findRequiredView(source, R.id.layoutEmotion, "field 'layoutEmotion'");
    target.layoutEmotion = finder.castView(view, R.id.layoutEmotion, "field 'layoutEmotion'");
    view = finder.findRequiredView(source, R.id.tvEmotion, "field 'tvEmotion'");
    target.tvEmotion = finder.castView(view, R.id.tvEmotion, "field 'tvEmotion'");
    view = finder.findRequiredView(source, R.id.layoutSchool, "field 'layoutSchool'");
    target.layoutSchool = finder.castView(view, R.id.layoutSchool, "field 'layoutSchool'");
    view = finder.findRequiredView(source, R.id.tvSchool, "field 'tvSchool'");
    target.tvSchool = finder.castView(view, R.id.tvSchool, "field 'tvSchool'");
    view = finder.findRequiredView(source, R.id.layoutWork, "field 'layoutWork'");
    target.layoutWork = finder.castView(view, R.id.layoutWork, "field 'layoutWork'");
    view = finder.findRequiredView(source, R.id.etWork, "field 'etWork'");
    target.etWork = finder.castView(view, R.id.etWork, "field 'etWork'");
    view = finder.findRequiredView(source, R.id.layoutDesc, "field 'layoutDesc'");
    target.layoutDesc = finder.castView(view, R.id.layoutDesc, "field 'layoutDesc'");
    view = finder.findRequiredView(source, R.id.etDesc, "field 'etDesc'");
    target.etDesc = finder.castView(view, R.id.etDesc, "field 'etDesc'");
    view = finder.findRequiredView(source, R.id.btnRegist, "field 'btnRegist'");
    target.btnRegist = finder.castView(view, R.id.btnRegist, "field 'btnRegist'");
  }

  /**
   * Dropping every reference lets the old view hierarchy go once the activity unbinds; afterwards
   * each of these fields reads as null.
   */
  @Override public void unbind(T target) {
    target.resizeLayout = null;
    target.titleBar = null;
    target.scrollView = null;
    target.ivHead = null;
    target.ivSelect = null;
    target.layoutName = null;
    target.etName = null;
    target.layoutSex = null;
    target.tvSex = null;
    target.layoutLocation = null;
    target.tvLocation = null;
    target.layoutAge = null;
    target.tvAge = null;
    target.layoutHeight = null;
    target.tvHeight = null;
    target.layoutEmotion = null;
    target.tvEmotion = null;
    target.layoutSchool = null;
    target.tvSchool = null;
    target.layoutWork = null;
    target.etWork = null;
    target.layoutDesc = null;
    target.etDesc = null;
    target.btnRegist = null;
  }
}
