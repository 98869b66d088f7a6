/*
 * Connects WechatSignUpActivity's views to its fields and click handlers. bind finds each view by
 * id in source and assigns avatarImg, locationTv, nameEt and infoLayout. It also attaches
 * debouncing click listeners that call selectImg, selectLocation, signIn and bindExist. unbind
 * clears the four fields but leaves the listeners on their views.
 */
package com.pelnelia.szr.module.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnelia.szr.R;

public class WechatSignUpActivity$$ViewBinder<T extends WechatSignUpActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the inflated layout, so bind must run
        // after the content view is set. The text names the field and method reported in that
        // failure.
        view = finder.findRequiredView(source, R.id.imgAvatar, "field 'avatarImg' and method 'selectImg'");
        target.avatarImg = finder.castView(view, R.id.imgAvatar, "field 'avatarImg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectImg();
            }
        });

        view = finder.findRequiredView(source, R.id.tvLocation, "field 'locationTv' and method 'selectLocation'");
        target.locationTv = finder.castView(view, R.id.tvLocation, "field 'locationTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectLocation();
            }
        });

        view = finder.findRequiredView(source, R.id.etName, "field 'nameEt'");
        target.nameEt = finder.castView(view, R.id.etName, "field 'nameEt'");

        view = finder.findRequiredView(source, R.id.layoutInfo, "field 'infoLayout'");
        target.infoLayout = finder.castView(view, R.id.layoutInfo, "field 'infoLayout'");

        // Only a click handler is bound for this id; no field receives the view.
        view = finder.findRequiredView(source, R.id.tvSignIn, "method 'signIn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.signIn();
            }
        });
        view = finder.findRequiredView(source, R.id.tvBindExistForWechat, "method 'bindExist'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindExist();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.avatarImg = null;
        target.locationTv = null;
        target.nameEt = null;
        target.infoLayout = null;
    }
}
