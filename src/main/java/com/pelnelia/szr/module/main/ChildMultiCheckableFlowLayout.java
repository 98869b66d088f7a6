/*
 * Lays out views in wrapping rows and sorts the checkable ones into a list of CheckableGroup
 * objects, one group per slot. Callers must first reserve groups with addEmptyChildren and then
 * add views with addCheckableChild, passing a group index below the number of groups reserved.
 * Each added view gets a right and top margin read from dimension resources and converted from dp
 * to pixels. A CheckableGroupHelper bound to this layout is created when the view is constructed.
 */
package com.pelnelia.szr.module.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.pelnelia.szr.MyApplication;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CheckableGroup;
import com.pelnelia.szr.module.common.ui.CheckableGroupHelper;
import com.pelnelia.szr.utils.AppUtils;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class ChildMultiCheckableFlowLayout extends FlowLayout {

    ArrayList<CheckableGroup> children = new ArrayList<>();
    CheckableGroupHelper checkDelegate;



    public ChildMultiCheckableFlowLayout(Context context) {
        super(context);
        initCheckDelegate(context, null);
    }

    public ChildMultiCheckableFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCheckDelegate(context, attrs);
    }


    private void initCheckDelegate(Context context, AttributeSet attrs){
        checkDelegate = new CheckableGroupHelper(this, null).applySpacing();
    }


    public CheckableGroup getChild(int index) {
        return children.get(index);
    }



    /**
     * Appends n new empty groups after any that already exist, so a second call continues the
     * indices where the first left off; n of zero or less adds nothing.
     */
    public void addEmptyChildren(int n){
        for(int i = 0; i < n; i++){
            children.add(new CheckableGroup());
        }
    }


    /**
     * The view is attached before its group is looked up, so an out-of-range groupIndex throws
     * after the view is already in the layout. Views that are not Checkable are laid out but join
     * no group.
     */
    public void addCheckableChild(View child, int groupIndex){
        LayoutParams iLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iLayoutParams.rightMargin = AppUtils.dpToPx(MyApplication.getAppInstance(),
                AppUtils.getDimensionById(R.dimen.child_checkable_layout_child_spacing));
        iLayoutParams.topMargin = AppUtils.dpToPx(MyApplication.getAppInstance(),
                AppUtils.getDimensionById(R.dimen.child_checkable_layout_child_margin_top));
        super.addView(child, iLayoutParams);
        if(child instanceof Checkable){
            children.get(groupIndex).addItem(child);
        }
    }
}
