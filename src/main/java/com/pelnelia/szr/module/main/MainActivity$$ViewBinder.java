/*
 * Binds MainActivity's two annotated view fields, the drawer layout and the drawer panel inside
 * it, by id from the inflated source, and clears them again on unbind.
 */
package com.pelnelia.szr.module.main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking either id fails here, and the quoted field name
   * is the label used in that failure.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mainDrawer, "field 'mainDrawer'");
    target.mainDrawer = (LinearLayout) finder.castView(view, R.id.mainDrawer, "field 'mainDrawer'");
    view = finder.findRequiredView(source, R.id.drawerLayout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) finder.castView(view, R.id.drawerLayout, "field 'drawerLayout'");
  }

  /**
   * Only nulls the two fields; the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.mainDrawer = null;
    target.drawerLayout = null;
  }
}
