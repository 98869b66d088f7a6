/*
 * The linear counterpart of the flow layout: outside edit mode it creates a CheckableGroup and a
 * CheckableGroupHelper for this layout. It also passes the helper a child top margin, which
 * defaults to a dimension resource and can be overridden from XML.
 */
package com.pelnelia.szr.module.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CheckableGroup;
import com.pelnelia.szr.utils.AppUtils;

/**
 * 可选中子类的layout
 * 把一批CheckableView包装成一个CheckableLayout.
 *
 */
public class ChildCheckableLinearLayout extends LinearLayout {
    CheckableGroup checkDelegate;
    CheckableGroupHelper marginDelegate;

    public ChildCheckableLinearLayout(Context context) {
        super(context);
        initDelegates(context, null);
    }

    public ChildCheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelegates(context, attrs);
    }

    private void initDelegates(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            checkDelegate = new CheckableGroup<>();
            // This is the default spacing in pixels. Attribute index 0 of the ChildCheckableLayout
            // styleable replaces it only when XML attributes exist, so the one-argument
            // constructor always uses this resource value.
            float marginTop = AppUtils.getDimensionById(R.dimen.child_checkable_layout_child_spacing);
            if (attrs != null) {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChildCheckableLayout);
                marginTop = a.getDimension(0, marginTop);
                a.recycle();
            }
            marginDelegate = new CheckableGroupHelper(this, checkDelegate)
                    .applySpacing().attachHierarchyListener().setChildMarginTop(marginTop);
        }
    }

    public CheckableGroup getCheckDelegate() {
        return checkDelegate;
    }

}
