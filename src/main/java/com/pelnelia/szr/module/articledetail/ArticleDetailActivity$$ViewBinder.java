/*
 * Extends the web browser activity's binder. It first binds the inherited fields, then the resize
 * layout and the pair scroll view of the article detail activity. unbind also calls the parent
 * first, then clears these two fields.
 */
package com.pelnelia.szr.module.articledetail;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity$$ViewBinder;

/**
 * ArticleDetailActivity view binder
 *
 */
public class ArticleDetailActivity$$ViewBinder<T extends com.pelnelia.szr.module.articledetail.ArticleDetailActivity> extends WebPageBrowserActivity$$ViewBinder<T> {

    public ArticleDetailActivity$$ViewBinder() {
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        // Calling the parent first fills the fields the web browser activity declares; the two
        // fields below are only this subclass's own.
        super.bind(finder, target, source);

        final View view = (View) finder.findRequiredView(source, R.id.resizeLayout2, "field 'resizeLayout'");
        target.resizeLayout = finder.castView(view, R.id.resizeLayout2, "field 'resizeLayout'");

        final View view1 = (View) finder.findRequiredView(source, R.id.pairScrollView, "field 'pairScrollView'");
        target.pairScrollView = finder.castView(view1, R.id.pairScrollView, "field 'pairScrollView'");
    }

    /*UnBinding*/
    @Override
    public void unbind(final T target) {
        super.unbind(target);

        target.resizeLayout = null;
        target.pairScrollView = null;
    }

}
