/*
 * Binds LoginActivity's ten view fields to views found by id in source, and clears them again.
 * bind looks up each view with findRequiredView, passing a description that names the field, then
 * casts it to that field's declared type with castView. unbind sets the same fields back to null
 * so the activity stops holding its views. bind has to run before any of these fields is used, and
 * unbind has to cover every field that bind fills.
 */
package com.pelnelia.szr.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.ui.SwitchButtonAgreement;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single temporary holds each looked-up view between the find and the cast, and it is
        // reused for every field.
        View view;
        view = finder.findRequiredView(source, R.id.etPhoneNum, "field 'etPhoneNum'");
        target.etPhoneNum = finder.castView(view, R.id.etPhoneNum, "field 'etPhoneNum'");
        view = finder.findRequiredView(source, R.id.btnGetAuth, "field 'btnGetAuth'");
        target.btnGetAuth = finder.castView(view, R.id.btnGetAuth, "field 'btnGetAuth'");
        view = finder.findRequiredView(source, R.id.llPhone, "field 'llPhone'");
        target.llPhone = finder.castView(view, R.id.llPhone, "field 'llPhone'");
        view = finder.findRequiredView(source, R.id.etPsw, "field 'etPsw'");
        target.etPsw = finder.castView(view, R.id.etPsw, "field 'etPsw'");
        view = finder.findRequiredView(source, R.id.tvCantGetAuth, "field 'tvCantGetAuth'");
        target.tvCantGetAuth = finder.castView(view, R.id.tvCantGetAuth, "field 'tvCantGetAuth'");
        view = finder.findRequiredView(source, R.id.btnOK, "field 'btnOK'");
        target.btnOK = finder.castView(view, R.id.btnOK, "field 'btnOK'");
        view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
        target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
        view = finder.findRequiredView(source, R.id.tvAgreeAgreement, "field 'tvAgreeAgreement'");
        target.tvAgreeAgreement = finder.castView(view, R.id.tvAgreeAgreement, "field 'tvAgreeAgreement'");
        view = finder.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement'");
        target.tvAgreement = finder.castView(view, R.id.tvAgreement, "field 'tvAgreement'");
        view = finder.findRequiredView(source, R.id.checkBoxWrapper, "field 'checkBoxWrapper'");
        target.checkBoxWrapper = finder.castView(view, R.id.checkBoxWrapper, "field 'checkBoxWrapper'");
    }

    /**
     * Nulls exactly the ten fields assigned in bind, in the same order, so a new binding has to be
     * added to both methods.
     */
    @Override
    public void unbind(T target) {
        target.etPhoneNum = null;
        target.btnGetAuth = null;
        target.llPhone = null;
        target.etPsw = null;
        target.tvCantGetAuth = null;
        target.btnOK = null;
        target.checkBox = null;
        target.tvAgreeAgreement = null;
        target.tvAgreement = null;
        target.checkBoxWrapper = null;
    }
}
