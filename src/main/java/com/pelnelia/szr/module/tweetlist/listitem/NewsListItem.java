package com.pelnelia.szr.module.tweetlist.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseItemView;
import com.pelnelia.szr.module.tweetlist.bean.NewsListBean;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ViewUtil;
import com.pelnelia.szr.utils.AppUtils;

import java.util.Calendar;

public class NewsListItem extends BaseItemView<Object> {


    @Bind(R.id.imgNews)
    RoundedImageView imgNews;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvTime)
    TextView tvTime;
    @Bind(R.id.layoutShare)
    ViewGroup layoutShare;
    @Bind(R.id.layoutBottom)
    ViewGroup layoutBottom;
    @Bind(R.id.tvCopyRight)
    TextView tvCopyRight;
    @Bind(R.id.imgZan)
    ImageView imgZan;
    @Bind(R.id.tvZanNum)
    TextView tvZanNum;
    @Bind(R.id.layoutZan)
    ViewGroup layoutZan;
    @Bind(R.id.tvCommentNum)
    TextView tvCommentNum;
    @Bind(R.id.layoutComment)
    ViewGroup layoutComment;
    @Bind(R.id.dividerView)
    View dividerView;

    public NewsListItem(Context context) {
        super(context);
        init(context);
    }

    public NewsListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }




    /**
     * The same listener, this item, handles the whole row plus favour, share, comment and
     * thumbnail taps, so handling them depends on which view was clicked.
     */
    private void init(Context context) {
        setOnClickListener(this);
        layoutZan.setOnClickListener(this);
        layoutShare.setOnClickListener(this);
        layoutComment.setOnClickListener(this);
        imgNews.setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.tweet_list_news_list_item;
    }

    @Override
    public void bindData(Object mData) {
        super.bindData(mData);
        final NewsListBean bean = (NewsListBean) mData;

        // The tag defaults to true, so the divider shows unless a bean sets it to false. Hiding
        // uses INVISIBLE, which keeps the row height steady.
        if (!(Boolean) bean.getTag_("SHOW_BOTTOM_DIVIDER", true)) {
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        ImageHelper.display(bean.getImages(), imgNews);
        tvTitle.setText(bean.getTitle());
        // Favour icon and count come from the shared static helper in BaseTweetListItem.
        BaseTweetListItem.bindFavour(imgZan, tvZanNum, bean);

        try{
            // addtime must be a numeric string of seconds. If parsing fails, the exception is
            // logged and tvTime keeps whatever text the previous bind left.
            tvTime.setText("" + formatTime(Long.valueOf(bean.getAddtime())));

        }catch (Exception e){
            AppUtils.logException(e);
        }
        // A zero count hides the comment number but keeps its space.
        if(AppUtils.isZeroValue("" + bean.getComments())){
            tvCommentNum.setVisibility(View.INVISIBLE);
        }else{
            tvCommentNum.setVisibility(View.VISIBLE);
            tvCommentNum.setText("" + bean.getComments());
        }
        ViewUtil.setTextOrHide(tvCopyRight, bean.getCopyright());



    }

    /**
     * Takes a timestamp in seconds and returns a relative label. The checks run in order: under 60
     * s is "just now" (which also covers future times, where the difference is negative), under an
     * hour is minutes ago, then same calendar day, then the previous day, then month-day within
     * this year, otherwise year-month-day.
     */
    public static String formatTime(long inNum) {
        String prettyTimeString = "";
        long differ;
        long time = Long.valueOf(inNum);
        // Adding "000" to the digits turns seconds into milliseconds, the same as multiplying a
        // non-negative value by 1000.
        String longstring = inNum + "000";
        Calendar inCal = Calendar.getInstance();

        inCal.setTimeInMillis(Long.valueOf(longstring));
        Calendar currCal = Calendar.getInstance();
        differ = currCal.getTimeInMillis() / 1000 - time;// 差值以秒为单位
        if (differ < 60) {
            prettyTimeString = "刚刚";
        } else if (differ < 3600) {
            // Integer division floors, for example a 150 s difference gives "2分钟前".
            prettyTimeString = differ / 60 + "分钟前";
        } else if (currCal.get(Calendar.YEAR) == inCal.get(Calendar.YEAR)
                && currCal.get(Calendar.DAY_OF_YEAR) == inCal
                .get(Calendar.DAY_OF_YEAR)) {
            prettyTimeString = "今天";
        } else if (currCal.get(Calendar.YEAR) == inCal.get(Calendar.YEAR)
                && currCal.get(Calendar.DAY_OF_YEAR)
                - inCal.get(Calendar.DAY_OF_YEAR) == 1) {
            prettyTimeString = "昨天";
        } else if (currCal.get(Calendar.YEAR) == inCal
                .get(Calendar.YEAR)) {
            // Calendar.MONTH is zero-based, hence the +1; for example 5 March gives "3-5".
            prettyTimeString = inCal
                    .get(Calendar.MONTH) + 1 + "-" + inCal.get(Calendar.DATE);
        } else if (currCal.get(Calendar.YEAR) != inCal
                .get(Calendar.YEAR)) {
            prettyTimeString = inCal.get(Calendar.YEAR) + "-"
                    + (inCal.get(Calendar.MONTH) + 1) + "-"
                    + inCal.get(Calendar.DATE);
        }

        return prettyTimeString;
    }
}
