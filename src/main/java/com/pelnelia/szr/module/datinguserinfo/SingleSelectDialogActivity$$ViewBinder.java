/*
 * ButterKnife binder for SingleSelectDialogActivity that finds the two option rows and their two
 * labels by id when the activity calls ButterKnife.bind. Each lookup is required, so a layout
 * missing one of these ids fails at bind time with a message naming the field. unbind sets all
 * four fields back to null so the views are no longer held.
 */
package com.pelnelia.szr.module.datinguserinfo;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class SingleSelectDialogActivity$$ViewBinder<T extends SingleSelectDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_info_male_ll, "field 'userInfoMaleLl'");
    target.userInfoMaleLl = finder.castView(view, R.id.user_info_male_ll, "field 'userInfoMaleLl'");
    view = finder.findRequiredView(source, R.id.user_info_female_ll, "field 'userInfoFemaleLl'");
    target.userInfoFemaleLl = finder.castView(view, R.id.user_info_female_ll, "field 'userInfoFemaleLl'");
    view = finder.findRequiredView(source, R.id.textView0, "field 'textView0'");
    target.textView0 = finder.castView(view, R.id.textView0, "field 'textView0'");
    view = finder.findRequiredView(source, R.id.textView1, "field 'textView1'");
    target.textView1 = finder.castView(view, R.id.textView1, "field 'textView1'");
  }

  @Override public void unbind(T target) {
    target.userInfoMaleLl = null;
    target.userInfoFemaleLl = null;
    target.textView0 = null;
    target.textView1 = null;
  }
}
