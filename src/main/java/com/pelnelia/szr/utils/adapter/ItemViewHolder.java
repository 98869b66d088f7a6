package com.pelnelia.szr.utils.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * View holder for {@link BaseViewHolder}.
 *
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

	private BaseViewHolder itemView;

	public ItemViewHolder(BaseViewHolder holder) {
		super(holder.getView());
		this.itemView = holder;
	}

	/** Get the BaseViewHolder instance */
	public BaseViewHolder getItemView() {
		return itemView;
	}
}
