/*
 * Looks up the five views of a BaseTweetDetailHeader by resource id inside a source object and
 * stores them in the header's matching fields, and clears those same fields again on unbind. The
 * binders for subclasses call bind and unbind through super, so these five fields are handled
 * before their own.
 */
package com.pelnelia.szr.module.detail.tweetnewsdetail.header;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class BaseTweetDetailHeader$$ViewBinder<T extends BaseTweetDetailHeader> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from
        // source, and castView then casts to the field's declared type, so a layout holding a
        // different view class fails at bind time.
        view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.flImgContent, "field 'flImgContent'");
        target.flImgContent = finder.castView(view, R.id.flImgContent, "field 'flImgContent'");
        view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
        target.tvLocation = finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
        view = finder.findRequiredView(source, R.id.layoutLocation, "field 'layoutLocation'");
        target.layoutLocation = finder.castView(view, R.id.layoutLocation, "field 'layoutLocation'");
        view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the header must not touch these views, since every reference is null.
        target.tvContent = null;
        target.flImgContent = null;
        target.tvLocation = null;
        target.layoutLocation = null;
        target.tvTime = null;
    }
}
