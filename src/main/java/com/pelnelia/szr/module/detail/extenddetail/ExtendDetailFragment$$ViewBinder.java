/*
 * Connects three views of ExtendDetailFragment's layout to its fields. bind looks up each required
 * view by id and casts it into the matching field, and unbind clears those same fields.
 */
package com.pelnelia.szr.module.detail.extenddetail;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class ExtendDetailFragment$$ViewBinder<T extends ExtendDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.extendItem, "field 'extendItem'");
    target.extendItem = finder.castView(view, R.id.extendItem, "field 'extendItem'");
    view = finder.findRequiredView(source, R.id.layoutBack, "field 'layoutBack'");
    target.layoutBack = finder.castView(view, R.id.layoutBack, "field 'layoutBack'");
    view = finder.findRequiredView(source, R.id.layoutShare, "field 'layoutShare'");
    target.layoutShare = finder.castView(view, R.id.layoutShare, "field 'layoutShare'");
  }

  @Override
  public void unbind(T target) {
    // Clearing these references lets the destroyed views be released. After this, any use of the
    // fields sees null.
    target.extendItem = null;
    target.layoutBack = null;
    target.layoutShare = null;
  }
}
