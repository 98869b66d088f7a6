package com.pelnelia.szr.utils.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter base class that provides can be extended to crate adapters.
 *
 */
public abstract class BaseRecyclerAdapter2<T> extends RecyclerView.Adapter {

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((ItemViewHolder) holder, position);
	}

	@Override
	public int getItemViewType(int position) {
		return getViewType(position);
	}

	@Override
	public int getItemCount() {
		return getCount();
	}

	/**
	 * View type of the item at the position, passed to createBinder; one type unless overridden.
	 *
	 * @param position The item position.
	 * @return The view type.
	 */
	public int getViewType(int position) {
		return 0;
	}

	/**
	 * Number of items in the backing data.
	 *
	 * @return The item count.
	 */
	public abstract int getCount();

	/**
	 * Create view holder (called in onCreateViewHolder)
	 *
	 * @param parent The parent view group.
	 * @param viewType The view type.
	 * @return The created item view holder.
	 */
	public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		BaseViewHolder<T> itemView = createBinder(viewType);

		itemView.inflate2(parent);

		return new ItemViewHolder(itemView);
	}

	/**
	 * Create item view instance.
	 *
	 * @param viewType View type for the item.
	 * @return BaseViewHolder instance.
	 */
	protected abstract BaseViewHolder<T> createBinder(int viewType);

	/**
	 * Bind view holder
	 *
	 * @param itemHolder view holder.
	 * @param position The position in  the backing data.
	 */
	public void bindViewHolder(ItemViewHolder itemHolder, int position) {
		T data = getItem(position);

		itemHolder.getItemView().bind(data, position);
	}

	/**
	 * Get data item at index.
	 *
	 * @param index The item index.
	 * @return The item instance.
	 */
	protected abstract T getItem(int index);
}
