// Stand-in for FlycoRoundView's RoundRelativeLayout (com.flyco.roundview.RoundRelativeLayout), which no registry serves: a RelativeLayout whose
// background is drawn by its RoundViewDelegate (colour, corner radius, mode).
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout {

    private final RoundViewDelegate delegate;

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
