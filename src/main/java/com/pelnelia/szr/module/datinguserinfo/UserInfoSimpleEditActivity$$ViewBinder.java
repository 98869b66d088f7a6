/*
 * ButterKnife view binder that ButterKnife.bind(activity) locates by its class name. bind looks up
 * each of the activity's eight @Bind views by id and casts it to that field's declared type.
 * unbind sets the same eight fields back to null.
 */
package com.pelnelia.szr.module.datinguserinfo;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class UserInfoSimpleEditActivity$$ViewBinder<T extends UserInfoSimpleEditActivity>
    implements ButterKnife.ViewBinder<T>
{
    
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        // findRequiredView throws, with the "field '...'" text in its message, when the current
        // layout has no view with this id. That is why the activity must call setContentView
        // before ButterKnife.bind.
        target.titleBar = finder.castView((View)finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'"),
            R.id.titleBar,
            "field 'titleBar'");
        target.etText = finder.castView((View)finder.findRequiredView(source, R.id.etText, "field 'etText'"),
            R.id.etText,
            "field 'etText'");
        target.layoutDelete = finder.castView((View)finder.findRequiredView(source, R.id.layoutDelete,
            "field 'layoutDelete'"), R.id.layoutDelete, "field 'layoutDelete'");
        target.tvUnit = finder.castView((View)finder.findRequiredView(source, R.id.tvUnit, "field 'tvUnit'"),
            R.id.tvUnit,
            "field 'tvUnit'");
        target.sbOnlyDating = finder.castView((View)finder.findRequiredView(source, R.id.sbOnlyDating,
            "field 'sbOnlyDating'"), R.id.sbOnlyDating, "field 'sbOnlyDating'");
        target.layoutOnlyDating = finder.castView((View)finder.findRequiredView(source, R.id.layoutOnlyDating,
            "field 'layoutOnlyDating'"), R.id.layoutOnlyDating, "field 'layoutOnlyDating'");
        target.layoutText = finder.castView((View)finder.findRequiredView(source, R.id.layoutText, "field 'layoutText'"),
            R.id.layoutText,
            "field 'layoutText'");
        target.childCheckableLinearLayout = finder.castView((View)finder.findRequiredView(source,
            R.id.childCheckableLinearLayout, "field 'childCheckableLinearLayout'"), R.id.childCheckableLinearLayout,
            "field 'childCheckableLinearLayout'");
    }
    
    @Override
    public void unbind(T target)
    {
        // Clearing each bound field drops the activity's references to its views after unbinding.
        // Any field added to bind needs a matching line here.
        target.titleBar = null;
        target.etText = null;
        target.layoutDelete = null;
        target.tvUnit = null;
        target.sbOnlyDating = null;
        target.layoutOnlyDating = null;
        target.layoutText = null;
        target.childCheckableLinearLayout = null;
    }
    
}
