/*
 * Assigns the article list activity's title bar field from a required view found in the source,
 * cast to the field's type. unbind sets the field back to null.
 */
package com.pelnelia.szr.module.article;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

/**
 * ArticleListActivity view binder
 *
 */
public class ArticleListActivity$$ViewBinder<T extends com.pelnelia.szr.module.article.ArticleListActivity> implements ButterKnife.ViewBinder<T> {

    public ArticleListActivity$$ViewBinder() {
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {

        final View view = (View) finder.findRequiredView(source, R.id.titleBar, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.titleBar, "field 'mTitle'");
    }

    /*UnBinding*/
    @Override
    public void unbind(final T target) {

        target.mTitle = null;
    }

}
