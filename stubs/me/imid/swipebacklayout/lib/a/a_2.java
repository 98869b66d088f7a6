// Stand-in for SwipeBackLayout's activity side (me.imid.swipebacklayout.lib.a.a_2, the obfuscated name the
// app calls), which no registry serves: an activity whose swipe-back gesture can be switched.
package me.imid.swipebacklayout.lib.a;

public interface a_2 {

    /**
     * Turns the swipe-back gesture on or off.
     */
    void f(boolean enable);
}
