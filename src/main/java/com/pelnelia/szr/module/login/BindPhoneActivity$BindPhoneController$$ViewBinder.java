/*
 * Extends the base controller binder for BindPhoneController. After the shared inputs are bound,
 * it also stores the skip link and the description layout as plain Views, and unbind clears them
 * after the base fields.
 */
package com.pelnelia.szr.module.login;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class BindPhoneActivity$BindPhoneController$$ViewBinder<T extends BindPhoneActivity.BindPhoneController> extends BindPhoneActivity$BaseController$$ViewBinder<T>  {
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Both views are kept as plain View on the target, so no cast step is needed.
        view = finder.findRequiredView(source, R.id.tvLater, "field 'skipView'");
        target.skipView = view;
        view = finder.findRequiredView(source, R.id.layoutDesc, "field 'descView'");
        target.descView = view;
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.skipView = null;
        target.descView = null;
    }
}
