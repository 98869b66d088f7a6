/*
 * Binds the four views of one first-run cover page (caption, picture, page indicator, confirm
 * button) to the fragment's fields and nulls them on unbind.
 */
package com.pelnelia.szr.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class MainDateFirstRunFragment$$ViewBinder<T extends MainDateFirstRunFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required; a layout missing any of the four ids fails during binding, with the
   * quoted field name as its label.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvText, "field 'tvText'");
    target.tvText = (TextView) finder.castView(view, R.id.tvText, "field 'tvText'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = (ImageView) finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.imgIndicator, "field 'imgIndicator'");
    target.imgIndicator = (ImageView) finder.castView(view, R.id.imgIndicator, "field 'imgIndicator'");
    view = finder.findRequiredView(source, R.id.btnOK, "field 'btnOK'");
    target.btnOK = (TextView) finder.castView(view, R.id.btnOK, "field 'btnOK'");
  }

  /**
   * Clears the references so the fragment does not hold views after its view is gone.
   */
  @Override public void unbind(T target) {
    target.tvText = null;
    target.img = null;
    target.imgIndicator = null;
    target.btnOK = null;
  }
}
