/*
 * Adapter base that keeps a list of items and reports its size as the item count, treating a null
 * list as zero items.
 */
package com.pelnelia.szr.utils.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * desc   : 持有数据列表的泛型适配器基类
 */

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    protected List<T> items;

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
