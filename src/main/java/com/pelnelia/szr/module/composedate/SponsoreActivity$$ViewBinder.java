/*
 * Connects SponsoreActivity to the views of its layout. bind looks up each required view in
 * source, stores nine of them in the activity's fields, and attaches five click listeners plus one
 * text watcher that call back into the activity's annotated methods. unbind later clears the
 * fields.
 */
package com.pelnelia.szr.module.composedate;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnelia.szr.R;

public class SponsoreActivity$$ViewBinder<T extends com.pelnelia.szr.module.composedate.SponsoreActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted text names the field in that
    // error. castView then converts the plain View to the field's declared type.
    view = finder.findRequiredView(source, R.id.flowLayoutType, "field 'mFlowLayout'");
    target.mFlowLayout = finder.castView(view, R.id.flowLayoutType, "field 'mFlowLayout'");
    view = finder.findRequiredView(source, R.id.flowSingle, "field 'mFlowGender'");
    target.mFlowGender = finder.castView(view, R.id.flowSingle, "field 'mFlowGender'");
    view = finder.findRequiredView(source, R.id.flowSpend, "field 'mFlowSpend'");
    target.mFlowSpend = finder.castView(view, R.id.flowSpend, "field 'mFlowSpend'");
    view = finder.findRequiredView(source, R.id.ivPhoto, "field 'mImagePhoto'");
    target.mImagePhoto = finder.castView(view, R.id.ivPhoto, "field 'mImagePhoto'");
    // A single lookup serves both the field and the click handler. The debouncing listener drops a
    // second tap that arrives before the first is handled, so chooseLocation runs once.
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'mLocation' and method 'chooseLocation'");
    target.mLocation = finder.castView(view, R.id.tvLocation, "field 'mLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.chooseLocation();
      }
    });
    view = finder.findRequiredView(source, R.id.tvTime, "field 'mTime' and method 'selectTime'");
    target.mTime = finder.castView(view, R.id.tvTime, "field 'mTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.selectTime();
      }
    });
    view = finder.findRequiredView(source, R.id.etSubject, "field 'mSubject'");
    target.mSubject = finder.castView(view, R.id.etSubject, "field 'mSubject'");
    view = finder.findRequiredView(source, R.id.etPostScript, "field 'mPostScript' and method 'afterRemarkChange'");
    target.mPostScript = finder.castView(view, R.id.etPostScript, "field 'mPostScript'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void afterTextChanged(Editable s) {
        target.afterRemarkChange(s);
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });
    view = finder.findRequiredView(source, R.id.mainScroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.mainScroll, "field 'mScrollView'");
    // These three views get listeners only. No field keeps a reference to them.
    view = finder.findRequiredView(source, R.id.ll_edit_area, "method 'clickedEditArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickedEditArea();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutPhoto, "method 'choosePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.choosePhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.tvOK, "method 'requestApi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.requestApi();
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners and the watcher stay attached to the views
   * and still reference target.
   */
  @Override public void unbind(T target) {
    target.mFlowLayout = null;
    target.mFlowGender = null;
    target.mFlowSpend = null;
    target.mImagePhoto = null;
    target.mLocation = null;
    target.mTime = null;
    target.mSubject = null;
    target.mPostScript = null;
    target.mScrollView = null;
  }
}
