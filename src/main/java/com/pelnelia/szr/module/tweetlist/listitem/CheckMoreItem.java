/*
 * A clickable list row with a fixed layout and no content of its own: setData only hands the
 * object to the base class, and init registers the view as its own click listener, which compiles
 * only because the base type implements the click listener interface.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseItemView;

public class CheckMoreItem extends BaseItemView<Object> {
    public CheckMoreItem(Context context) {
        super(context);
        init(context);
    }

    public CheckMoreItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tweet_list_check_more_item;
    }

    @Override
    public void setData(Object object) {
        super.setData(object);
    }

    private void init(Context context) {
        setOnClickListener(this);
    }
}
