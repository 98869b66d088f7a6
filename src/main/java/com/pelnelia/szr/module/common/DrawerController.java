/*
 * Wraps a DrawerLayout and opens, closes, toggles or queries only its left-gravity drawer. A
 * drawer on any other edge is not touched by these methods.
 */
package com.pelnelia.szr.module.common;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

public class DrawerController {

    protected DrawerLayout drawer;

    public DrawerController(DrawerLayout drawer) {
        this.drawer = drawer;
    }

    public void toggleDrawer() {
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else {
            drawer.openDrawer(Gravity.LEFT);
        }
    }

    public void closeDrawer() {
        drawer.closeDrawer(Gravity.LEFT);
    }

    public boolean isDrawerOpen() {
        return drawer.isDrawerOpen(Gravity.LEFT);
    }
}
