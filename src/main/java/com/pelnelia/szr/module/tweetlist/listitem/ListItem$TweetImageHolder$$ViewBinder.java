/*
 * Binds the single image view of a TweetImageHolder row: bind requires the image id inside the row
 * view and casts it to the field, and unbind nulls the field again.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class ListItem$TweetImageHolder$$ViewBinder<T extends ListItem.TweetImageHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
  }
}
