/*
 * Copies four views from a layout into MainTitleBar's fields and clears them again. bind looks up
 * each view by its resource id in source and casts it to the field's declared type, and unbind
 * sets the same four fields back to null.
 */
package com.pelnelia.szr.module.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class MainTitleBar$$ViewBinder<T extends MainTitleBar> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is absent from
        // source, and castView fails the same way when the view found is not a LinearLayout; the
        // next three lines repeat this pattern.
        target.titleLayoutInsideLeft = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.titleLayoutInsideLeft, "field 'titleLayoutInsideLeft'"), R.id.titleLayoutInsideLeft, "field 'titleLayoutInsideLeft'");
        target.layoutTab = (FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.layoutTab, "field 'layoutTab'"), R.id.layoutTab, "field 'layoutTab'");
        target.tvTab = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvTab, "field 'tvTab'"), R.id.tvTab, "field 'tvTab'");
        target.imgSmallRedTab = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.imgSmallRedTab, "field 'imgSmallRedTab'"), R.id.imgSmallRedTab, "field 'imgSmallRedTab'");
    }

    @Override
    public void unbind(final T target) {
        target.titleLayoutInsideLeft = null;
        target.layoutTab = null;
        target.tvTab = null;
        target.imgSmallRedTab = null;
    }
}
