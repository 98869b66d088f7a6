/*
 * Looks up the resize layout and the input frame by id in the given source, requires both to
 * exist, and casts each into the matching field of the detail fragment. unbind clears both fields
 * so the fragment no longer holds the views.
 */
package com.pelnelia.szr.module.detail;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.ResizeRelativeLayout;

public class BaseDetailFragment$$ViewBinder<T extends BaseDetailFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.resizeLayout,
                "field 'resizeLayout'");
        target.resizeLayout = (ResizeRelativeLayout) finder.castView(view, R.id.resizeLayout,
                        "field 'resizeLayout'");
        view = finder.findRequiredView(source, R.id.flInputFrame,
                "field 'flInputFrame'");
        target.flInputFrame = (FrameLayout) finder.castView(view, R.id.flInputFrame, "field 'flInputFrame'");
    }

    @Override
    public void unbind(T target) {
        target.resizeLayout = null;
        target.flInputFrame = null;
    }
}
