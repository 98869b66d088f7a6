/*
 * Finds the three views DatingThemeFragment binds by id in the given source, assigns them to its
 * fields, and clears those fields again on unbind.
 */
package com.pelnelia.szr.module.datingdetail;

import android.view.View;
import android.widget.TextView;

import com.pelnelia.szr.R;

public class DatingThemeFragment$$ViewBinder<T extends com.pelnelia.szr.module.datingdetail.DatingThemeFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent, and the quoted field name only labels that
        // error; castView then converts the found view to the field's declared type.
        view = finder.findRequiredView(source, R.id.tvWish, "field 'wishTv'");
        target.wishTv = finder.castView(view, R.id.tvWish, "field 'wishTv'");
        view = finder.findRequiredView(source, R.id.tvDating, "field 'datingTv'");
        target.datingTv = finder.castView(view, R.id.tvDating, "field 'datingTv'");
        view = finder.findRequiredView(source, R.id.layoutWish, "field 'wishLayout'");
        // wishLayout is declared as a plain View, so the found view is assigned without castView.
        target.wishLayout = view;
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field lets the fragment stop holding views once its layout is
        // released.
        target.wishTv = null;
        target.datingTv = null;
        target.wishLayout = null;
    }
}
