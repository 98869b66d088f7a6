// Stand-in for FlycoRoundView's RoundTextView (com.flyco.roundview.RoundTextView), which no registry serves: a TextView whose
// background is drawn by its RoundViewDelegate (colour, corner radius, mode).
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {

    private final RoundViewDelegate delegate;

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
