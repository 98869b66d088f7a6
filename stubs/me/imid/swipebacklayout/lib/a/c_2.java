// Stand-in for SwipeBackLayout's activity helper (me.imid.swipebacklayout.lib.a.c_2, the obfuscated name the
// app calls), which no registry serves: a() on create makes the window background transparent and
// the SwipeBackLayout; b() after create moves the content into it; a(id) finds a view in it;
// c() is the layout.
package me.imid.swipebacklayout.lib.a;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class c_2 {

    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public c_2(Activity activity) {
        this.activity = activity;
    }

    public void a() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void b() {
        swipeBackLayout.attachToActivity(activity);
    }

    public View a(int id) {
        return swipeBackLayout == null ? null : swipeBackLayout.findViewById(id);
    }

    public SwipeBackLayout c() {
        return swipeBackLayout;
    }
}
