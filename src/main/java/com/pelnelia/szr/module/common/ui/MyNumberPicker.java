/*
 * A NumberPicker whose selection divider is recolored by reflection right after the platform
 * constructor runs, in each of its three constructors. The three addView overloads pass every
 * added child on to the public onChildAdded hook.
 */
package com.pelnelia.szr.module.common.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.pelnelia.szr.R;

import java.lang.reflect.Field;

/**
 * 使用反射更改分割线颜色.
 */
public class MyNumberPicker extends NumberPicker {
    public MyNumberPicker(Context context) {
        super(context);
        setNumberPickerDividerColor(this);
    }

    public MyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumberPickerDividerColor(this);
    }

    public MyNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNumberPickerDividerColor(this);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        onChildAdded(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        onChildAdded(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        onChildAdded(child);
    }

    public void onChildAdded(View child) {
        if (child instanceof EditText) {
        }
    }

    private void setNumberPickerDividerColor(NumberPicker numberPicker) {
        // Searches the fields declared by NumberPicker itself for one named mSelectionDivider. If
        // no such field exists, the loop ends and the picker keeps its default divider.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // The drawable is replaced with a solid ColorDrawable of R.color.aquamarine.
                    // Any failure is only printed, so construction continues with the default
                    // divider.
                    pf.set(numberPicker, new ColorDrawable(
                            getResources().getColor(R.color.aquamarine)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // The search stops after the first match, since field names are unique within one
                // class.
                break;
            }
        }
    }
}
