/*
 * Looks up the required share tab view through the ButterKnife finder and stores it on the
 * activity when binding. Unbinding clears the field so the activity no longer holds the view.
 */
package com.pelnelia.szr.module.share;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class ShareDialogActivity$$ViewBinder<T extends ShareDialogActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind
            (final ButterKnife.Finder finder, final T target, Object source)
    {
        target.shareTabView = (ShareTabView) finder.castView((View) finder.findRequiredView(source,
                R.id.shareTabView, "field 'shareTabView'"), R.id.shareTabView, "field 'shareTabView'");
    }

    @Override
    public void unbind(T target) {
        target.shareTabView = null;
    }


}
