/*
 * Binds the title bar of a BindPhoneActivity: bind finds R.id.titleBar in the given source and
 * stores it on the target, and unbind clears that field again.
 */
package com.pelnelia.szr.module.login;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.title.TitleBarRightTwoIcon;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    }

    @Override public void unbind(T target) {
        target.titleBar = null;
    }
}
