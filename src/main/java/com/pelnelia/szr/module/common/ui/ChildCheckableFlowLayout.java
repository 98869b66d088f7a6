/*
 * A FlowLayout that, outside the layout editor preview, pairs itself with a new CheckableGroup and
 * a CheckableGroupHelper built from this layout and that group, and returns both from its getters.
 * Both constructors run the same setup, so in edit mode both fields stay null.
 */
package com.pelnelia.szr.module.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnelia.szr.module.common.CheckableGroup;

import org.apmem.tools.layouts.FlowLayout;

public class ChildCheckableFlowLayout extends FlowLayout {
    CheckableGroup                  checkDelegate;
    CheckableGroupHelper            childCheckableLayoutMarginDelegate;

    public ChildCheckableFlowLayout(Context context) {
        super(context);
        initDelegates(context);
    }

    public ChildCheckableFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelegates(context);
    }

    /**
     * Skipped in edit mode, so the group and helper are never built in a preview, and callers of
     * the getters must then expect null.
     */
    private void initDelegates(Context context) {
        if (!isInEditMode()) {
            checkDelegate = new CheckableGroup<>();
            childCheckableLayoutMarginDelegate = new CheckableGroupHelper(this, checkDelegate)
                    .applySpacing().attachHierarchyListener();
        }
    }

    public CheckableGroup getCheckDelegate() {
        return checkDelegate;
    }

    public CheckableGroupHelper getChildCheckableLayoutMarginDelegate() {
        return childCheckableLayoutMarginDelegate;
    }
}
