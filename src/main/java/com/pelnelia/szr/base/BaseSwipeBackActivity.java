/*
 * Adds the swipe-back gesture to an AppCompatActivity through a helper object that exists only
 * when isSwipeBackEnabled returns true. The helper is created and its a() called in onCreate, its
 * b() is called in onPostCreate, and view lookups fall back to it. With no helper, each of its
 * entry points does nothing or returns null.
 */
package com.pelnelia.szr.base;

import android.os.Bundle;
import android.view.View;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class BaseSwipeBackActivity extends android.support.v7.app.AppCompatActivity implements me.imid.swipebacklayout.lib.a.b_2 {
    private me.imid.swipebacklayout.lib.a.c_2 swipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSwipeBack();
    }

    /**
     * Subclasses return false here to skip creating the helper; it is read once, from onCreate.
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    private void initSwipeBack() {
        if (this.isSwipeBackEnabled()) {
            this.swipeBackHelper = new me.imid.swipebacklayout.lib.a.c_2(this);
            this.swipeBackHelper.a();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The helper stays null when swipe-back is disabled.
        if (null != this.swipeBackHelper) {
            this.swipeBackHelper.b();
        }
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // The helper is asked for the view only when the normal lookup finds nothing.
        return v == null && null != this.swipeBackHelper ? this.swipeBackHelper.a(id) : v;
    }

    @Override
    public SwipeBackLayout y() {
        // Returns null when swipe-back is disabled.
        return null == this.swipeBackHelper ? null : this.swipeBackHelper.c();
    }

    @Override
    public void f(boolean enabled) {
        if (null != this.swipeBackHelper) {
            this.y().setEnableGesture(enabled);
        }

    }

    @Override
    public void z() {
        if (null != this.swipeBackHelper) {
            // Both calls run only when the helper exists, since y() would otherwise be null.
            me.imid.swipebacklayout.lib.b_2.b(this);
            this.y().a();
        }

    }
}
