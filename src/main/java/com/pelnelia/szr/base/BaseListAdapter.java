/*
 * Adapter base holding its item list by reference; a null list counts as zero rows.
 */
package com.pelnelia.szr.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends BaseAdapter{

	protected ArrayList<T> items;

    public ArrayList<T> getItems() {
        return items;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

	@Override
	public int getCount() {
		return items == null? 0 : items.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public T getItem(int position) {
		// Negative positions give null; any other position requires a non-null list and an index
		// below its size.
		return position < 0 ? null : items.get(position);
	}
}
