package com.pelnelia.szr.utils.adapter;

import java.util.List;

/**
 * Adapter base class that provides basic implementation to facilitate extension to create adapters.
 *
 */
public abstract class SingleTypeAdapter<T> extends BaseRecyclerAdapter2<T> {

	protected List<T> items;

	public SingleTypeAdapter() {
	}

	public SingleTypeAdapter(List<T> items) {
		this.items = items;
	}

	/**
	 * Set the data items.
	 *
	 * @param items The data items.
	 */
	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	protected T getItem(int index) {
		return items.get(index);
	}
}
