package com.pelnelia.szr.module.common;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

public class DrawerController {

    protected DrawerLayout drawer;

    public DrawerController(DrawerLayout drawer) {
        this.drawer = drawer;
    }

    /**
     * Only the drawer at Gravity.LEFT is toggled.
     */
    public void toggleDrawer() {
        if (drawer.g(Gravity.LEFT)) {
            drawer.f(Gravity.LEFT);
        } else {
            drawer.e(Gravity.LEFT);
        }
    }

    /**
     * Reports only the left-side drawer.
     */
    public boolean isDrawerOpen() {
        return drawer.g(Gravity.LEFT);
    }
}
