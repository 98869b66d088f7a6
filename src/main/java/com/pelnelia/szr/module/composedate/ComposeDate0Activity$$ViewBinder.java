/*
 * Binds ComposeDate0Activity's views with ButterKnife. bind looks up each view the activity's
 * layout must contain and stores it in the matching package-visible field, and unbind clears those
 * same seventeen fields. ButterKnife.bind(this) in the activity reaches bind, so it must run after
 * setContentView has inflated the layout, or every lookup fails.
 */
package com.pelnelia.szr.module.composedate;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class ComposeDate0Activity$$ViewBinder<T extends com.pelnelia.szr.module.composedate.ComposeDate0Activity> implements ButterKnife.ViewBinder<T> {
    /**
     * Source is the object the finder searches by id; when the activity binds itself, it is both
     * target and source.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each line fetches a view by id with findRequiredView, which fails rather than return
        // null when the layout lacks that id. castView then casts the view to the field's declared
        // type, and the quoted text names the field in the error raised by either step. Adding a
        // bound field to the activity needs a matching line here with the same id, and renaming an
        // id means editing both places.
        target.titleBar = finder.castView((View) finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'"), R.id.titleBar, "field 'titleBar'");
        target.srbMovie = finder.castView((View) finder.findRequiredView(source, R.id.srbMovie, "field 'srbMovie'"), R.id.srbMovie, "field 'srbMovie'");
        target.srbFood = finder.castView((View) finder.findRequiredView(source, R.id.srbFood, "field 'srbFood'"), R.id.srbFood, "field 'srbFood'");
        target.srbLeisure = finder.castView((View) finder.findRequiredView(source, R.id.srbLeisure, "field 'srbLeisure'"), R.id.srbLeisure, "field 'srbLeisure'");
        target.srbSport = finder.castView((View) finder.findRequiredView(source, R.id.srbSport, "field 'srbSport'"), R.id.srbSport, "field 'srbSport'");
        target.srbOutside = finder.castView((View) finder.findRequiredView(source, R.id.srbOutside, "field 'srbOutside'"), R.id.srbOutside, "field 'srbOutside'");
        target.srbOther = finder.castView((View) finder.findRequiredView(source, R.id.srbOther, "field 'srbOther'"), R.id.srbOther, "field 'srbOther'");
        target.flowLayoutType = finder.castView((View) finder.findRequiredView(source, R.id.flowLayoutType, "field 'flowLayoutType'"), R.id.flowLayoutType, "field 'flowLayoutType'");
        target.tvSelectCover = finder.castView((View) finder.findRequiredView(source, R.id.tvSelectCover, "field 'tvSelectCover'"), R.id.tvSelectCover, "field 'tvSelectCover'");
        target.tvDelete = finder.castView((View) finder.findRequiredView(source, R.id.tvDelete, "field 'tvDelete'"), R.id.tvDelete, "field 'tvDelete'");
        target.tvReslect = finder.castView((View) finder.findRequiredView(source, R.id.tvReslect, "field 'tvReslect'"), R.id.tvReslect, "field 'tvReslect'");
        target.layoutOperateCover = finder.castView((View) finder.findRequiredView(source, R.id.layoutOperateCover, "field 'layoutOperateCover'"), R.id.layoutOperateCover, "field 'layoutOperateCover'");
        target.imgCover = finder.castView((View) finder.findRequiredView(source, R.id.imgCover, "field 'imgCover'"), R.id.imgCover, "field 'imgCover'");
        target.etIntroduceDate = finder.castView((View) finder.findRequiredView(source, R.id.etIntroduceDate, "field 'etIntroduceDate'"), R.id.etIntroduceDate, "field 'etIntroduceDate'");
        target.tvSelectLocation = finder.castView((View) finder.findRequiredView(source, R.id.tvSelectLocation, "field 'tvSelectLocation'"), R.id.tvSelectLocation, "field 'tvSelectLocation'");
        target.etLocation = finder.castView((View) finder.findRequiredView(source, R.id.etLocation, "field 'etLocation'"), R.id.etLocation, "field 'etLocation'");
        target.tvLocation = finder.castView((View) finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'"), R.id.tvLocation, "field 'tvLocation'");
    }

    /**
     * The set of fields cleared here must stay the same as the set assigned in bind.
     */
    @Override
    public void unbind(T target) {
        // Nulling each field drops the activity's references to the views once they are unbound.
        target.titleBar = null;
        target.srbMovie = null;
        target.srbFood = null;
        target.srbLeisure = null;
        target.srbSport = null;
        target.srbOutside = null;
        target.srbOther = null;
        target.flowLayoutType = null;
        target.tvSelectCover = null;
        target.tvDelete = null;
        target.tvReslect = null;
        target.layoutOperateCover = null;
        target.imgCover = null;
        target.etIntroduceDate = null;
        target.tvSelectLocation = null;
        target.etLocation = null;
        target.tvLocation = null;
    }
}
