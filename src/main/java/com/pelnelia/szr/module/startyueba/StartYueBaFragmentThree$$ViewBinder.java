/*
 * Binds the third page's avatar, three photo slots and message view to their ids in the source,
 * casting each to its field type, and nulls them on unbind. A missing id makes findRequiredView
 * throw.
 */
package com.pelnelia.szr.module.startyueba;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;

public class StartYueBaFragmentThree$$ViewBinder<T extends StartYueBaFragmentThree> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.imgIcon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.img1, "field 'img1'");
    target.img1 = finder.castView(view, R.id.img1, "field 'img1'");
    view = finder.findRequiredView(source, R.id.img2, "field 'img2'");
    target.img2 = finder.castView(view, R.id.img2, "field 'img2'");
    view = finder.findRequiredView(source, R.id.img3, "field 'img3'");
    target.img3 = finder.castView(view, R.id.img3, "field 'img3'");
    view = finder.findRequiredView(source, R.id.tvMsg, "field 'tvMsg'");
    target.tvMsg = finder.castView(view, R.id.tvMsg, "field 'tvMsg'");
  }

  /**
   * Nulling releases the fragment's hold on the views of the discarded layout, including the image
   * views showing picked photos.
   */
  @Override public void unbind(T target) {
    target.imgIcon = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.tvMsg = null;
  }
}
