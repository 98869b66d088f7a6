// Stand-in for SwipeBackLayout's activity base (me.imid.swipebacklayout.lib.a.b_2, the obfuscated name the
// app calls), which no registry serves: what a swipe-back activity offers.
package me.imid.swipebacklayout.lib.a;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public interface b_2 extends a_2 {

    /**
     * The activity's SwipeBackLayout.
     */
    SwipeBackLayout y();

    /**
     * Slides the activity away and finishes it.
     */
    void z();
}
