/*
 * Abstract header for the tweet detail screen that inflates a layout chosen by the subclass, binds
 * its views, and fills them from a TweetBeanWrapper. The constructor resets every text and hides
 * the location row, which setUp never shows again. setUp writes the spannable text, either the top
 * marker or a formatted add time, and an image grid sized from the wrapper's image list.
 */
package com.pelnelia.szr.module.detail.tweetnewsdetail.header;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.tweetlist.bean.BaseTweetBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBeanWrapper;
import com.pelnelia.szr.module.tweetlist.TweetImageLayout;
import com.pelnelia.szr.uilibs.component.DelayedLinkMovementMethod;
import com.pelnelia.szr.utils.DateTimeUtils;
import com.pelnelia.szr.utils.AppUtils;

public abstract class BaseTweetDetailHeader extends FrameLayout {
    @Bind(R.id.tvContent)
    TextView tvContent;
    @Bind(R.id.flImgContent)
    FrameLayout flImgContent;
    @Bind(R.id.tvLocation)
    TextView tvLocation;
    @Bind(R.id.layoutLocation)
    LinearLayout layoutLocation;
    @Bind(R.id.tvTime)
    TextView tvTime;

    private BaseTweetBean tweetBean;

    public BaseTweetDetailHeader(Context context) {
        super(context);
        // getViewID runs from this constructor, before any subclass field or constructor body is
        // set up, so overrides must return a constant. Inflating with a null parent discards the
        // root's layout params.
        addView(LayoutInflater.from(context).inflate(getViewID(), null));
        // Binding has to follow addView, because the views are searched for inside this frame.
        ButterKnife.bind(this);
        layoutLocation.setVisibility(GONE);

        tvLocation.setText("");
        tvTime.setText("");

        tvContent.setText("");
        tvContent.setMovementMethod(new DelayedLinkMovementMethod(this));
    }

    abstract int getViewID();

    public void setUp(TweetBeanWrapper bean) {
        if (bean == null || bean.getInnerBean() == null) {
            return;
        }
        this.tweetBean = bean.getInnerBean();
        // Empty text leaves tvContent unchanged: blank after construction, or the previous text
        // when setUp is called again.
        if (!TextUtils.isEmpty(tweetBean.getText())) {
            tvContent.setText(bean.getSpannableText());
        }


        if (AppUtils.isTrue(tweetBean.getIs_top())) {
            tvTime.setText(AppUtils.getString(R.string.is_top));
        } else {
            if (!TextUtils.isEmpty(tweetBean.getAddtime())) {
                // addtime is parsed as a long, so a non-numeric string throws
                // NumberFormatException here.
                tvTime.setText(DateTimeUtils.formatSmartTime(Long.valueOf(tweetBean.getAddtime())));
            } else {
                tvTime.setText("");
            }
        }

        boolean hasImages = false;
        if (bean.getImageArrays() != null) {
            // When create returns null, hasImages stays false and the frame is hidden, but a grid
            // from an earlier call stays inside it.
            TweetImageLayout imageLayout = TweetImageLayout.create(getContext(), bean.getImageArrays().size());
            if (imageLayout != null) {
                hasImages = true;
                // Clearing old children keeps repeated setUp calls from stacking grids on top of
                // each other.
                flImgContent.removeAllViews();
                flImgContent.addView(imageLayout);
                imageLayout.setImages(bean.getImageThumbArrays(), bean.getImageArrays());
            }
        }

        if (hasImages) {
            flImgContent.setVisibility(VISIBLE);
        } else {
            flImgContent.setVisibility(GONE);
        }


    }
}
