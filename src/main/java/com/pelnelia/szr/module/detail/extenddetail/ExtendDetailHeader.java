/*
 * Reuses the extend list item's view as the header of a detail page, with its own layout and with
 * the comment area hidden on every bind. A click reads the bound ExtendBean and passes it to
 * TweetListAdapter.handleItemClick only when its action parses to a non-zero number. An empty or
 * unparsable action falls back to 0, so the click does nothing.
 */
package com.pelnelia.szr.module.detail.extenddetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.tweetlist.TweetListAdapter;
import com.pelnelia.szr.module.tweetlist.bean.ExtendBean;
import com.pelnelia.szr.module.tweetlist.bean.TextBeanWrapper;
import com.pelnelia.szr.module.tweetlist.listitem.ExtendListItem;
import com.pelnelia.szr.utils.ResourceUtils;

public class ExtendDetailHeader extends ExtendListItem {

    public ExtendDetailHeader(Context context) {
        super(context);
        init(context);
        // ExtendListItem registers the click listener in both constructors, so a tap on the
        // header opens the item's action.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This relies on bindData having run first: bean must be a TextBeanWrapper around an
        // ExtendBean, or these casts fail.
        ExtendBean extendBean = (ExtendBean)((TextBeanWrapper) bean).getInnerBean();
        int action = ResourceUtils.parseIntOrDefault(extendBean.getAction(), 0);
        if (action != 0) {
            TweetListAdapter.handleItemClick(extendBean, getContext());
        }
    }

    public ExtendDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

    }

    @Override
    public void bindData(Object bean) {
        super.bindData(bean);
        // The comment area is hidden after the base bind, so each rebind hides it again.
        layoutComment.setVisibility(GONE);
        ExtendBean extendBean = (ExtendBean)((TextBeanWrapper) bean).getInnerBean();
        int action = ResourceUtils.parseIntOrDefault(extendBean.getAction(), 0);
        if (action != 0) {

        } else {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.extend_detail_header;
    }
}
