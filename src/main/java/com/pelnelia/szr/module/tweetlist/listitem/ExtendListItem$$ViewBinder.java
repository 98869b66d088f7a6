/*
 * ButterKnife binder that attaches the six views of an ExtendListItem by resource id and later
 * releases them. bind must run against the inflated item layout before any code reads these
 * fields, and unbind clears the same six fields.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class ExtendListItem$$ViewBinder<T extends ExtendListItem> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an error naming the quoted field if the id is absent from the
   * layout; castView then converts the result to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgCover, "field 'imgCover'");
    target.imgCover = finder.castView(view, R.id.imgCover, "field 'imgCover'");
    view = finder.findRequiredView(source, R.id.tvText, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tvText, "field 'tvText'");
    view = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tvComment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.layoutFade, "field 'layoutFade'");
    target.layoutFade = finder.castView(view, R.id.layoutFade, "field 'layoutFade'");
    view = finder.findRequiredView(source, R.id.layoutComment, "field 'layoutComment'");
    target.layoutComment = finder.castView(view, R.id.layoutComment, "field 'layoutComment'");
    view = finder.findRequiredView(source, R.id.imgComment, "field 'imgComment'");
    target.imgComment = finder.castView(view, R.id.imgComment, "field 'imgComment'");
  }

  /**
   * Nulling every bound field lets the detached item stop referencing its view tree.
   */
  @Override public void unbind(T target) {
    target.imgCover = null;
    target.tvText = null;
    target.tvComment = null;
    target.layoutFade = null;
    target.layoutComment = null;
    target.imgComment = null;
  }
}
