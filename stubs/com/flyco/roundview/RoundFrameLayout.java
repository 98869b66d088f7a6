// Stand-in for FlycoRoundView's RoundFrameLayout (com.flyco.roundview.RoundFrameLayout), which no registry serves: a FrameLayout whose
// background is drawn by its RoundViewDelegate (colour, corner radius, mode).
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundFrameLayout extends FrameLayout {

    private final RoundViewDelegate delegate;

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
