/*
 * Binds the three views that NewsActivity marks with @Bind, looking each one up by id in the
 * source and casting it to the field's type; unbind sets them back to null so the activity no
 * longer holds them. findRequiredView fails when the layout lacks an id, and the quoted field
 * names are used in those error messages.
 */
package com.pelnelia.szr.module.news;

import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.HackyViewPager;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;

public class NewsActivity$$ViewBinder<T extends com.pelnelia.szr.module.news.NewsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
        target.titleBar = (BaseTitleBar) finder.castView(view, R.id.titleBar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.tabStrip, "field 'tabStrip'");
        target.tabStrip = (PagerSlidingTabStrip) finder.castView(view, R.id.tabStrip, "field 'tabStrip'");
        view = finder.findRequiredView(source, R.id.vpMain, "field 'vpMain'");
        target.vpMain = (HackyViewPager) finder.castView(view, R.id.vpMain, "field 'vpMain'");
    }

    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.tabStrip = null;
        target.vpMain = null;
    }
}
