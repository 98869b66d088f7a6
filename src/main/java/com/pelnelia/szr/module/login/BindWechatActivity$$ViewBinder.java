/*
 * Binds the BindWechatActivity views. bind stores the avatar image and name text from the source
 * on the target and attaches a debouncing click listener on R.id.tvBind that calls signIn. unbind
 * clears the two fields.
 */
package com.pelnelia.szr.module.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnelia.szr.R;

public class BindWechatActivity$$ViewBinder<T extends BindWechatActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imgAvatar, "field 'avatarImg'");
        target.avatarImg = finder.castView(view, R.id.imgAvatar, "field 'avatarImg'");
        view = finder.findRequiredView(source, R.id.tvName, "field 'nameTv'");
        target.nameTv = finder.castView(view, R.id.tvName, "field 'nameTv'");
        // tvBind is looked up only to attach the listener and is never stored on the target, so
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.tvBind, "method 'signIn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.signIn();
            }
        });
    }

    @Override public void unbind(T target) {
        target.avatarImg = null;
        target.nameTv = null;
    }
}
