package com.pelnelia.szr.utils.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * desc   : 持有数据列表的泛型适配器基类
 */

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> data;

    @Override
    public int getItemCount() {
        return null == data ? 0 : data.size();
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
