/*
 * Resolves the drawer content, the drawer layout, the title bar and the tab strip of the main
 * activity by id from the source. Each view must exist and is cast to its field's type before it
 * is assigned, with a label naming the field it fills. unbind sets all four fields back to null.
 */
package com.pelnelia.szr.module.main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.pelnelia.szr.R;

public class MainActivity_d$$ViewBinder<T extends MainActivity_d>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mainDrawer,
                "field 'mainDrawer'");
        // A view of another type makes the cast fail here instead of at first use.
        target.mainDrawer = (LinearLayout) finder.castView(view, R.id.mainDrawer, "field 'mainDrawer'");
        view = finder.findRequiredView(source, R.id.drawerLayout,
                "field 'drawerLayout'");
        target.drawerLayout = (DrawerLayout) finder.castView(view, R.id.drawerLayout, "field 'drawerLayout'");
        view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
        target.titleBar = (MainTitleBar) finder.castView(view, R.id.titleBar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.tabStrip, "field 'tabStrip'");
        target.tabStrip = (PagerSlidingTabStrip) finder.castView(view, R.id.tabStrip, "field 'tabStrip'");
    }

    @Override
    public void unbind(T target) {
        target.mainDrawer = null;
        target.drawerLayout = null;
        target.titleBar = null;
        target.tabStrip = null;
    }
}
