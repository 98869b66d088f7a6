/*
 * Shows one advertisement row in the tweet list. bindData casts the bound object to AdBean, resets
 * the image height when the cover changes, shows or hides the title, and then loads the cover
 * image through ImageHelper.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseItemView;
import com.pelnelia.szr.module.tweetlist.bean.AdBean;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ScreenUtils;

/**
 * 广告Item
 */
public class ADListItem extends BaseItemView<Object> {

    @Bind(R.id.img)
    ImageView img;
    @Bind(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Holds the last cover value bound, so the height reset below runs only when the row gets a
     * different cover reference.
     */
    private String cover;

    public ADListItem(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tweet_list_ad_list_item;
    }

    @Override
    public void bindData(Object bean) {
        super.bindData(bean);
        AdBean adBean = (AdBean) bean;

        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        // The height is 38% of the screen width, so a 1080 px wide screen gives (int) 410.4 = 410
        // px; requestLayout makes the changed params take effect.
        if (cover != adBean.getCover()) {
            cover = adBean.getCover();
            layoutParams.height = (int) (ScreenUtils.getScreenWidth(null) * 0.38f);
            img.requestLayout();
        }

        // An empty or null title uses INVISIBLE rather than GONE, so the title keeps its space in
        // the row.
        if(TextUtils.isEmpty(adBean.getTitle())){
            tvTitle.setVisibility(INVISIBLE);
        }else{
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(adBean.getTitle());
        }

        ImageHelper.display(adBean.getCover(), img);

    }
}
