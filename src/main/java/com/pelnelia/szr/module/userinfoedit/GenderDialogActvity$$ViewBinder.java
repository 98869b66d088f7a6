/*
 * Binds the two gender-option rows of GenderDialogActvity to its fields by view id and clears them
 * again on unbind. Each lookup uses findRequiredView, so the dialog's layout must contain both ids
 * or bind fails.
 */
package com.pelnelia.szr.module.userinfoedit;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class GenderDialogActvity$$ViewBinder<T extends com.pelnelia.szr.module.userinfoedit.GenderDialogActvity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.userInfoMaleLl = finder.castView((View) finder.findRequiredView(source, R.id.user_info_male_ll, "field 'userInfoMaleLl'"), R.id.user_info_male_ll, "field 'userInfoMaleLl'");
    target.userInfoFemaleLl = finder.castView((View) finder.findRequiredView(source, R.id.user_info_female_ll, "field 'userInfoFemaleLl'"), R.id.user_info_female_ll, "field 'userInfoFemaleLl'");
  }

  @Override public void unbind(T target) {
    target.userInfoMaleLl = null;
    target.userInfoFemaleLl = null;
  }
}
