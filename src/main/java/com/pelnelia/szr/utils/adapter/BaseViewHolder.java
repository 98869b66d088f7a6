package com.pelnelia.szr.utils.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base item view holder.
 *
 */
public abstract class BaseViewHolder<T> {

	protected View view;

	public void inflate2(ViewGroup parent) {
		view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
		bindViews(view);
	}

	public View getView() {
		return view;
	}

	/** Get the view resource ID */
	public abstract int getLayoutId();

	/** Bind views after inflate */
	protected abstract void bindViews(View root);

	/**
	 * Bind data after bindViews
	 *
	 * @param data The data.
	 * @param position The position.
	 */
	public abstract void bind(T data, int position);
}
