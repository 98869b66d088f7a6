/*
 * Binds the six views of StartYueBaFramgentTwo by resource id for ButterKnife and clears them
 * again on unbind. Each lookup uses findRequiredView, so a layout missing any of these ids fails
 * at bind time with a message naming the field. castView converts each found view to the type
 * declared on the field.
 */
package com.pelnelia.szr.module.startyueba;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.ui.OptionButton;
import com.pelnelia.szr.uilibs.ResizeRelativeLayout;

public class StartYueBaFramgentTwo$$ViewBinder<T extends StartYueBaFramgentTwo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.imgIcon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.btnEducation, "field 'btnEducation'");
    target.btnEducation = finder.castView(view, R.id.btnEducation, "field 'btnEducation'");
    view = finder.findRequiredView(source, R.id.btnOccupation, "field 'btnOccupation'");
    target.btnOccupation = finder.castView(view, R.id.btnOccupation, "field 'btnOccupation'");
    view = finder.findRequiredView(source, R.id.layoutResize, "field 'layoutResize'");
    target.layoutResize = finder.castView(view, R.id.layoutResize, "field 'layoutResize'");
    view = finder.findRequiredView(source, R.id.btnDescription, "field 'btnDescription'");
    target.btnDescription = finder.castView(view, R.id.btnDescription, "field 'btnDescription'");
    view = finder.findRequiredView(source, R.id.tvMsg, "field 'tvMsg'");
    target.tvMsg = finder.castView(view, R.id.tvMsg, "field 'tvMsg'");
  }

  /**
   * Nulls every bound field so the fragment keeps no references to views once they are torn down;
   * any later use of these fields hits null.
   */
  @Override public void unbind(T target) {
    target.imgIcon = null;
    target.btnEducation = null;
    target.btnOccupation = null;
    target.layoutResize = null;
    target.btnDescription = null;
    target.tvMsg = null;
  }
}
