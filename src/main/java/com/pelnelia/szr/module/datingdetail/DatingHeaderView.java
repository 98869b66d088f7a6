package com.pelnelia.szr.module.datingdetail;

import android.view.View;

/**
 * A list header or row: getItemView returns its view, and bind fills it with a value of type T.
 */
public interface DatingHeaderView<T> {
    View getItemView();

    void bind(T data);
}
