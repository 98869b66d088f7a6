/*
 * Looks up seven required views by id in the source and assigns them to the first page's fields,
 * each cast to its field's type. unbind nulls the same fields. A missing id makes findRequiredView
 * throw, so the layout must contain all seven.
 */
package com.pelnelia.szr.module.startyueba;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.ui.ChildCheckableFlowLayout;
import com.pelnelia.szr.module.common.ui.OptionButton;
import com.pelnelia.szr.module.common.ui.SzrRatioButton;

public class StartYueBaFragmentOne$$ViewBinder<T extends StartYueBaFragmentOne> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string names the field in the error raised when a view is missing or cannot be
   * cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.imgIcon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.flowLayoutSingle, "field 'flowLayoutSingle'");
    target.flowLayoutSingle = finder.castView(view, R.id.flowLayoutSingle, "field 'flowLayoutSingle'");
    view = finder.findRequiredView(source, R.id.srbSingle, "field 'srbSingle'");
    target.srbSingle = finder.castView(view, R.id.srbSingle, "field 'srbSingle'");
    view = finder.findRequiredView(source, R.id.srbSecret, "field 'srbSecret'");
    target.srbSecret = finder.castView(view, R.id.srbSecret, "field 'srbSecret'");
    view = finder.findRequiredView(source, R.id.btnAge, "field 'btnAge'");
    target.btnAge = finder.castView(view, R.id.btnAge, "field 'btnAge'");
    view = finder.findRequiredView(source, R.id.btnHeight, "field 'btnHeight'");
    target.btnHeight = finder.castView(view, R.id.btnHeight, "field 'btnHeight'");
    view = finder.findRequiredView(source, R.id.tvMsg, "field 'tvMsg'");
    target.tvMsg = finder.castView(view, R.id.tvMsg, "field 'tvMsg'");
  }

  /**
   * Clearing every field drops the fragment's references to the views of the discarded layout.
   */
  @Override public void unbind(T target) {
    target.imgIcon = null;
    target.flowLayoutSingle = null;
    target.srbSingle = null;
    target.srbSecret = null;
    target.btnAge = null;
    target.btnHeight = null;
    target.tvMsg = null;
  }
}
