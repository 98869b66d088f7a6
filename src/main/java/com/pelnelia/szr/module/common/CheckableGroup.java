/*
 * Makes a list of checkable views behave as a single-choice group by becoming each item's click
 * listener. A click toggles the item and unchecks the others when it ends up checked. It then
 * reports onSelected or onDeselected with the item's list index, followed by onNoneSelected
 * whenever nothing is left checked. The set, check and clear methods change state without the
 * select callbacks, except checkAndNotify. checkSilently does not uncheck other items, so several
 * items can be checked at once.
 */
package com.pelnelia.szr.module.common;

import android.view.View;
import android.widget.Checkable;

import com.pelnelia.szr.utils.AppUtils;

import java.util.ArrayList;

/**
 * 使一组View能像RadioButton一样（单选）工作
 */
public class CheckableGroup<T extends View & Checkable> implements View.OnClickListener {

    /**
     * Item order defines the indexes used by every callback and getter.
     */
    ArrayList<T> items = new ArrayList<T>();

    private OnSelectListener listener;

    boolean allowUncheck = true;

    /**
     * Items start unchecked and lose any click listener set earlier, since the group replaces it.
     */
    public void addItem(T t) {
        t.setChecked(false);

        items.add(t);
        t.setOnClickListener(this);
    }

    public void removeItem(T t) {
        items.remove(t);
        notifyIfNoneChecked();
    }

    public void setAllowUncheck(boolean allow) {
        this.allowUncheck = allow;
    }

    @Override
    public void onClick(View view) {
        int index = items.indexOf(view);
        if (index >= 0) {
            // With allowUncheck false, clicking a checked item leaves it checked, and onSelected
            // fires again for it.
            if (!items.get(index).isChecked()) {
                items.get(index).toggle();
            } else if (allowUncheck) {// 已经选中，则取消选中
                items.get(index).toggle();
            }
            if (items.get(index).isChecked()) { // 保证只选中了一个
                for (Checkable checkable : items) {
                    boolean needCancel = checkable.isChecked() && checkable != view;
                    if (needCancel) {
                        checkable.setChecked(false);
                    }
                }
                if (listener != null) {
                    listener.onSelected(view, index);
                }
            } else {
                if (listener != null) {
                    listener.onDeselected(view, index);
                }
            }
        }
        // Runs after every click, even for a view that is not in the list. After a deselect, both
        // onDeselected and onNoneSelected fire.
        notifyIfNoneChecked();
    }

    /**
     * 静默（不通知回调）设置选中项。
     *
     * @param checkedIndex
     */
    public void setCheckedIndex(int checkedIndex) {
        // An index outside 0..size-1 leaves every item unchecked.
        for (Checkable checkable : items) {
            int currentIndex = items.indexOf(checkable);
            if (currentIndex != checkedIndex) {
                checkable.setChecked(false);
            } else {
                checkable.setChecked(true);
            }
        }
    }

    public int getItemCount() {
        return AppUtils.isListEmpty(items) ? 0 : items.size();
    }

    /**
     * Does not uncheck other items, so this can leave more than one item checked.
     */
    public void checkSilently(int index) {
        if (index >= 0 && index < items.size()) {
            items.get(index).setChecked(true);
        }
    }

    /**
     * 选中并通知回调
     */
    public void checkAndNotify(int index) {
        if (index >= 0 && index < items.size()) {
            setCheckedIndex(index);
            if (listener != null) {
                listener.onSelected(items.get(index), index);
            }
        }
    }

    /**
     * There is no bounds check, so an out-of-range index throws IndexOutOfBoundsException.
     */
    public void uncheck(int index) {
        items.get(index).setChecked(false);
        notifyIfNoneChecked();
    }

    public void clearChecked() {
        for (Checkable checkable : items) {
            checkable.setChecked(false);
        }
    }

    private void notifyIfNoneChecked() {
        for (Checkable checkable : items) {
            if (checkable.isChecked()) {
                return;
            }
        }
        if (listener != null) {
            listener.onNoneSelected();
        }
    }

    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * Returns the first checked index in list order, or -1 when no item is checked.
     */
    public int getCheckedIndex() {
        for (Checkable checkable : items) {
            if (checkable.isChecked()) {
                return items.indexOf(checkable);
            }
        }
        return -1;
    }

    public ArrayList<Integer> getCheckedIndexes() {
        ArrayList<Integer> indexes = new ArrayList<>();
        for (Checkable checkable : items) {
            if (checkable.isChecked()) {
                indexes.add(items.indexOf(checkable));
            }
        }
        return indexes;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public static class SimpleSelectListener implements OnSelectListener {

        @Override
        public void onSelected(View clickedView, int index) {
        }

        @Override
        public void onDeselected(View clickedView, int index) {
        }

        @Override
        public void onNoneSelected() {
        }
    }

    public interface OnSelectListener {
        void onSelected(View clickedView, int index);

        void onDeselected(View clickedView, int index);

        void onNoneSelected();
    }
}
