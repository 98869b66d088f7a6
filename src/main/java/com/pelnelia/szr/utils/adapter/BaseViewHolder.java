package com.pelnelia.szr.utils.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base item view holder.
 *
 */
public abstract class BaseViewHolder<T> {

	protected View rootView;

	public void inflate2(ViewGroup parent) {
		rootView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
		initView(rootView);
	}

	public View getView() {
		return rootView;
	}

	/** Get the view resource ID */
	public abstract int getLayoutId();

	/** Bind views after inflate */
	protected abstract void initView(View root);

	/**
	 * Bind data after initView
	 *
	 * @param data The data.
	 * @param position The position.
	 */
	public abstract void bind(T data, int position);
}
