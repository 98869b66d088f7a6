/*
 * Sets the activity's mCircleRv to the view with id rvCircle, cast to the field's type. The lookup
 * is required, so a layout without that id makes binding fail. unbind clears the field so the
 * activity no longer holds the view.
 */
package com.pelnelia.szr.module.circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class TopicCircleActivity$$ViewBinder<T extends TopicCircleActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mCircleRv = finder.castView((View) finder.findRequiredView(source, R.id.rvCircle, "field 'mCircleRv'"), R.id.rvCircle, "field 'mCircleRv'");
    }

    @Override public void unbind(T target) {
        target.mCircleRv = null;
    }
}
