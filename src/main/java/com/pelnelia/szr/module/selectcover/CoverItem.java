/*
 * A list row that shows one selectable cover image. It reuses the tweet ad item layout and hides
 * that layout's title. On each setBean it loads the bean's cover URL into the image, sized to the
 * screen width.
 */
package com.pelnelia.szr.module.selectcover;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseItemView;
import com.pelnelia.szr.module.selectcover.bean.SelectCoverBean;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ScreenUtil;
import com.pelnelia.szr.utils.ViewUtil;

public class CoverItem extends BaseItemView<SelectCoverBean>
{
    @Bind(R.id.img) ImageView img;
    @Bind(R.id.tvTitle) TextView tvTitle;
    @Bind(R.id.tweetListItemSpaceView) View tweetListItemSpaceView;

    public CoverItem(Context context)
    {
        super(context);

        tvTitle.setVisibility(View.GONE);

        // The item registers itself as the click target, so taps anywhere on the row go to the
        // click handling in BaseItemView.
        setOnClickListener(this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.tweet_list_ad_list_item;
    }

    @Override
    public void setBean(SelectCoverBean bean)
    {
        super.setBean(bean);

        ViewUtil.loadImageWithWidth(img, bean.getCover(), ScreenUtil.getScreenWidth(null));
        ImageHelper.display(bean.getCover(), img);
    }
}
