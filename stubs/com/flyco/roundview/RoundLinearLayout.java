// Stand-in for FlycoRoundView's RoundLinearLayout (com.flyco.roundview.RoundLinearLayout), which no registry serves: a LinearLayout whose
// background is drawn by its RoundViewDelegate (colour, corner radius, mode).
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundLinearLayout extends LinearLayout {

    private final RoundViewDelegate delegate;

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
