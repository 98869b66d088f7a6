/*
 * Fills in the grid cell holder's title text view and icon image view by finding each required
 * view in the cell's source view and casting it to its field type. unbind sets both fields back to
 * null.
 */
package com.pelnelia.szr.module.article;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

/**
 * ArticleCategoryActivity.CategoryHolder view binder
 *
 */
public class ArticleCategoryActivity$CategoryHolder$$ViewBinder<T extends com.pelnelia.szr.module.article.ArticleCategoryActivity.CategoryHolder> implements ButterKnife.ViewBinder<T> {

    public ArticleCategoryActivity$CategoryHolder$$ViewBinder() {
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {

        // The quoted field description is the text the finder uses to report a missing or wrongly
        // typed view, so it must match the field it fills.
        final View view = (View) finder.findRequiredView(source, R.id.tvTitle, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.tvTitle, "field 'titleTv'");

        final View view1 = (View) finder.findRequiredView(source, R.id.imgIcon, "field 'iconImg'");
        target.iconImg = finder.castView(view1, R.id.imgIcon, "field 'iconImg'");
    }

    /*UnBinding*/
    @Override
    public void unbind(final T target) {

        target.titleTv = null;
        target.iconImg = null;
    }

}
