/*
 * Binds the note item's text and image views by id and nulls both references on unbind.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class NoteItem$$ViewBinder<T extends NoteItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails with the quoted field name in the error.
    view = finder.findRequiredView(source, R.id.tvNote, "field 'tvNote'");
    target.tvNote = finder.castView(view, R.id.tvNote, "field 'tvNote'");
    view = finder.findRequiredView(source, R.id.imgNote, "field 'imgNote'");
    target.imgNote = finder.castView(view, R.id.imgNote, "field 'imgNote'");
  }

  @Override public void unbind(T target) {
    target.tvNote = null;
    target.imgNote = null;
  }
}
