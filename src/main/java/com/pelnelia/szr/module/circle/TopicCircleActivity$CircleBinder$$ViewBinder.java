/*
 * Fills CircleBinder's name and image from the views with ids text and image in the row view, each
 * required and cast to its field's type; unbind nulls both. CircleBinder.initView runs this
 * through ButterKnife.bind before resizing image, so binding must happen first.
 */
package com.pelnelia.szr.module.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class TopicCircleActivity$CircleBinder$$ViewBinder<T extends TopicCircleActivity.CircleBinder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.name = finder.castView((View) finder.findRequiredView(source, R.id.text, "field 'name'"), R.id.text, "field 'name'");
        target.image = finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
    }

    @Override public void unbind(T target) {
        target.name = null;
        target.image = null;
    }
}
