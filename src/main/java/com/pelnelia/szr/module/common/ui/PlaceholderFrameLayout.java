/*
 * Plain FrameLayout subclass with only the Context constructor, adding no behavior of its own.
 */
package com.pelnelia.szr.module.common.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class PlaceholderFrameLayout extends FrameLayout {
    public PlaceholderFrameLayout(Context context) {
        super(context);
    }
}
