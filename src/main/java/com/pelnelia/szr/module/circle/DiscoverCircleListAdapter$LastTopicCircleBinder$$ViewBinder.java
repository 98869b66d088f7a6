/*
 * Wires a LastTopicCircleBinder's name and image fields to the views found under source by
 * R.id.text and R.id.image, and sets them back to null on unbind.
 */
package com.pelnelia.szr.module.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class DiscoverCircleListAdapter$LastTopicCircleBinder$$ViewBinder<T extends DiscoverCircleListAdapter.LastTopicCircleBinder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view fails here with an error naming the quoted field, rather than leaving name
    // null.
    view = finder.findRequiredView(source, R.id.text, "field 'name'");
    target.name = finder.castView(view, R.id.text, "field 'name'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.image = null;
  }
}
