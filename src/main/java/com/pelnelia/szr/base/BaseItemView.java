package com.pelnelia.szr.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

/**
 * A list row built from getLayoutId and bound with ButterKnife in the constructor, so a subclass
 * constructor can use its bound views. The adapter hands data to bindData, which passes it on
 * through setBean, setData and bind; a subclass overrides the step it needs and calls super.
 * Clicks on views that use this row as their listener are reported to the item click listener
 * with the row's bean and position.
 *
 * @param <T> bean type
 */
public abstract class BaseItemView<T> extends FrameLayout implements View.OnClickListener {

    public interface OnItemClickListener<T> {
        void onItemClick(View parent, View child, T bean, int position);
    }

    protected View contentView;
    protected T bean;
    protected int position;
    protected BaseListAdapter2<T> adapter;
    private OnItemClickListener<T> onItemClickListener;

    public BaseItemView(Context context) {
        super(context);
        init(context);
    }

    public BaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(contentView);
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutId();

    public void bindData(T data) {
        setBean(data);
    }

    public void setBean(T bean) {
        this.bean = bean;
        setData(bean);
    }

    public void setData(Object data) {
        bind(data);
    }

    public void bind(Object data) {
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setMyBaseListAdapter(BaseListAdapter2<T> adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, v, bean, position);
        }
    }
}
