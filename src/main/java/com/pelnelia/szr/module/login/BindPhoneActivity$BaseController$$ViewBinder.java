/*
 * Binds the shared phone and code inputs of a BindPhoneActivity.BaseController. bind finds each
 * required view in the source, casts it into the target's field, and attaches click listeners that
 * call clickGetAuth and signIn. unbind clears the four fields. Subclass binders call this bind
 * first and then add their own views.
 */
package com.pelnelia.szr.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnelia.szr.R;

public class BindPhoneActivity$BaseController$$ViewBinder<T extends BindPhoneActivity.BaseController> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btnGetAuth, "field 'btnGetAuth' and method 'clickGetAuth'");
        target.btnGetAuth = finder.castView(view, R.id.btnGetAuth, "field 'btnGetAuth'");
        // ButterKnife's DebouncingOnClickListener ignores clicks that come too soon after the
        // previous one, then forwards to clickGetAuth.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickGetAuth();
            }
        });
        view = finder.findRequiredView(source, R.id.etPsw, "field 'etPsw'");
        target.etPsw = finder.castView(view, R.id.etPsw, "field 'etPsw'");
        view = finder.findRequiredView(source, R.id.etPhoneNum, "field 'etPhoneNum'");
        target.etPhoneNum = finder.castView(view, R.id.etPhoneNum, "field 'etPhoneNum'");
        view = finder.findRequiredView(source, R.id.btnOK, "field 'btnOK' and method 'signIn'");
        target.btnOK = finder.castView(view, R.id.btnOK, "field 'btnOK'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.signIn();
            }
        });
    }

    /**
     * Only the fields are cleared here; the listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.btnGetAuth = null;
        target.etPsw = null;
        target.etPhoneNum = null;
        target.btnOK = null;
    }
}
