/*
 * Looks up the title bar and the list view as required views in the given source, casts each one
 * to the type of its field on the activity and assigns it. unbind clears both fields again.
 */
package com.pelnelia.szr.module.article;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

/**
 * ArticleCategoryActivity view binder
 *
 */
public class ArticleCategoryActivity$$ViewBinder<T extends com.pelnelia.szr.module.article.ArticleCategoryActivity> implements ButterKnife.ViewBinder<T> {

    public ArticleCategoryActivity$$ViewBinder() {
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {

        final View view = (View) finder.findRequiredView(source, R.id.titleBar, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.titleBar, "field 'mTitle'");

        final View view1 = (View) finder.findRequiredView(source, R.id.list, "field 'listView'");
        target.listView = finder.castView(view1, R.id.list, "field 'listView'");
    }

    /*UnBinding*/
    @Override
    public void unbind(final T target) {

        // Nulling the fields releases the activity's references to views from a layout that is
        // being torn down.
        target.mTitle = null;
        target.listView = null;
    }

}
