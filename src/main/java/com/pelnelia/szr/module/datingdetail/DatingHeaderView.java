package com.pelnelia.szr.module.datingdetail;

import android.view.View;

/**
 * A list header: getView returns the view to add above the list, and bindData fills it with a
 * value of type T.
 */
public interface DatingHeaderView<T> {
    View getView();

    void bindData(T data);
}
