/*
 * Gives each child added to a ViewGroup a right margin equal to the shared child-spacing dimension
 * and a top margin from childMarginTop, and registers or unregisters each Checkable child with the
 * CheckableGroup as it enters or leaves. The setters return the helper so calls can be chained.
 * setChildMarginTop must run before children are added, because the margin is read when each child
 * is added. attachHierarchyListener must also run before those children are added.
 */
package com.pelnelia.szr.module.common.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CheckableGroup;
import com.pelnelia.szr.utils.ResourceUtils;

public class CheckableGroupHelper {
    ViewGroup parent;
    CheckableGroup listener;
    float childMarginTop;

    public CheckableGroupHelper(ViewGroup parent, CheckableGroup listener) {
        this.parent = parent;
        this.listener = listener;
        childMarginTop = ResourceUtils.getDimensionById(R.dimen.child_checkable_layout_child_margin_top);
    }

    public CheckableGroupHelper applySpacing() {
        // Shrinks the right padding by the same spacing each child gets as a right margin, so the
        // two offset each other at the parent's right edge.
        this.parent.setPadding(this.parent.getPaddingLeft(), this.parent.getPaddingTop(), this.parent.getPaddingRight() - ResourceUtils.getDimensionById(R.dimen.child_checkable_layout_child_spacing), this.parent.getPaddingBottom());
        return this;
    }

    public CheckableGroupHelper setChildMarginTop(float childMarginTop) {
        this.childMarginTop = childMarginTop;
        return this;
    }

    /**
     * Replaces any hierarchy listener the parent already had, since a ViewGroup holds only one.
     */
    public CheckableGroupHelper attachHierarchyListener() {
        this.parent.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // The cast throws ClassCastException unless the child's layout params extend
                // MarginLayoutParams.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                marginLayoutParams.rightMargin = ResourceUtils.getDimensionById(R.dimen.child_checkable_layout_child_spacing);
                marginLayoutParams.topMargin = (int) CheckableGroupHelper.this.childMarginTop;
                if (child instanceof Checkable) {
                    CheckableGroupHelper.this.listener.addItem(child);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                if (child instanceof Checkable) {
                    CheckableGroupHelper.this.listener.removeItem(child);
                }
            }
        });
        return this;
    }
}
