/*
 * Builds list rows as BaseItemView instances. Each row, new or recycled, is given its position,
 * this adapter and this adapter as click listener, then bound to the item at that position.
 * Subclasses supply createItemView and the onItemClick handling.
 */
package com.pelnelia.szr.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelia.szr.R;

/**
 * List adapter whose item views come from {@link #createItemView} and are bound to the item at their position.
 *
 * @param <T> bean type
 */
public abstract class BaseListAdapter2<T> extends BaseListAdapter<T>
        implements BaseItemView.OnItemClickListener<T> {


    protected Activity activity;

    public BaseListAdapter2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled row is reused as is, so every returned row must be a BaseItemView or the
        // casts below fail.
        if (convertView == null) {
            view = createItemView(activity, position);
        } else {
            view = convertView;
        }
        ((BaseItemView<T>) view).setPosition(position);
        ((BaseItemView<T>) view).setMyBaseListAdapter(this);
        ((BaseItemView<T>) view).setOnItemClickListener(this);
        // The view type is tagged before binding so the row carries it whether it was created or
        // recycled.
        view.setTag(R.id.baseListItemTagType, getItemViewType(position));
        ((BaseItemView<T>) view).bindData(getItem(position));
        return view;
    }


    protected abstract BaseItemView<T> createItemView(Context context, int position);

}
