/*
 * Wires the title bar's second right-hand icon and its clickable frame into the target's fields,
 * looking each up by resource id and failing if either is absent. unbind clears both fields so the
 * target no longer holds the views.
 */
package com.pelnelia.szr.uilibs.title;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

// Generated code from Butter Knife. Do not modify!
public class TitleBarRightTwoIcon$$ViewBinder<T extends com.pelnelia.szr.uilibs.title.TitleBarRightTwoIcon> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleImgRight2, "field 'titleImgRight2'");
    target.titleImgRight2 = finder.castView(view, R.id.titleImgRight2, "field 'titleImgRight2'");
    view = finder.findRequiredView(source, R.id.titleLayoutRight2, "field 'titleLayoutRight2'");
    target.titleLayoutRight2 = finder.castView(view, R.id.titleLayoutRight2, "field 'titleLayoutRight2'");
  }

  @Override public void unbind(T target) {
    target.titleImgRight2 = null;
    target.titleLayoutRight2 = null;
  }
}
