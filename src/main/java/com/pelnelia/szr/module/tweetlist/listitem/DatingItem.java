/*
 * Shows one dating event row. bindData casts the bound object to DatingBean and passes it, with
 * the matching view, to static bind helpers for the cover, bail tag, title, avatar, nickname, VIP
 * mark, user info, person limit, time, fees, location and check-in text. The helpers take their
 * views as parameters, so they need no DatingItem instance. Both constructors run init after the
 * superclass constructor has bound the views; init sets the click listeners and the work and
 * credit backgrounds.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseItemView;
import com.pelnelia.szr.module.common.ui.RoundTagView;
import com.pelnelia.szr.module.common.ui.UserInfoView;
import com.pelnelia.szr.module.im.chat.ViewUtils;
import com.pelnelia.szr.module.location.LocationActivity;
import com.pelnelia.szr.module.tweetlist.bean.DatingBean;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.component.ResizingImageView;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ViewUtil;

public class DatingItem extends BaseItemView<Object> {

    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.imgIcon)
    RoundedImageView imgIcon;
    @Bind(R.id.imgVipIcon)
    ImageView imgVipIcon;
    @Bind(R.id.userInfoViewInfo)
    UserInfoView userInfoViewInfo;
    @Bind(R.id.userInfoViewWork)
    UserInfoView userInfoViewWork;
    @Bind(R.id.userInfoViewCredit)
    UserInfoView userInfoViewCredit;
    @Bind(R.id.tvPersonLimit)
    TextView tvPersonLimit;
    @Bind(R.id.tvTime)
    TextView tvTime;
    @Bind(R.id.tvFees)
    TextView tvFees;
    @Bind(R.id.tvLocation)
    TextView tvLocation;
    @Bind(R.id.tvInfo)
    TextView tvInfo;
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.roundTagViewBailAmount)
    RoundTagView roundTagViewBailAmount;
    @Bind(R.id.imgCover)
    ResizingImageView imgCover;
    @Bind(R.id.tweetListItemSpaceView)
    View tweetListItemSpaceView;
    @Bind(R.id.layoutUser)
    LinearLayout layoutUser;
    @Bind(R.id.layoutPosition)
    LinearLayout layoutPosition;


    public DatingItem(Context context) {
        super(context);
        init(context);
    }

    public DatingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Clicks on the whole row and on the user area both go to this view's own listener; init uses
     * bound views, so it must run after super.
     */
    private void init(Context context) {
        setOnClickListener(this);
        layoutUser.setOnClickListener(this);
        userInfoViewCredit.setLayoutBackgroundColor(AppUtils.getColorById(R.color.userInfoCreditBgColor));
        userInfoViewWork.setLayoutBackgroundColor(AppUtils.getColorById(R.color.userInfoWorkBgColor));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tweet_list_dating_item;
    }

    @Override
    public void bindData(Object bean) {
        super.bindData(bean);
        // The bound object must be a DatingBean, or this cast throws ClassCastException.
        DatingBean datingBean = (DatingBean) bean;

        bindCover(datingBean, imgCover);
        bindBailAmount(datingBean, roundTagViewBailAmount);

        bindTitle(datingBean, tvTitle);
        bindAvatar(datingBean, imgIcon);
        bindNickname(datingBean, tvName);
        bindVip(datingBean, imgVipIcon);

        bindUserInfo(datingBean, userInfoViewInfo, userInfoViewWork, userInfoViewCredit);
        bindPersonLimit(datingBean, tvPersonLimit);
        bindTime(datingBean, tvTime);
        bindFees(datingBean, tvFees);
        bindLocation(datingBean, tvLocation, layoutPosition);
        bindCheckinsDesc(datingBean, tvInfo);
    }

    /**
     * An empty or null cover hides the image with GONE; otherwise it is loaded through ViewUtil
     * with an aspect value of 2.0.
     */
    public static void bindCover(DatingBean bean, ResizingImageView imgCover) {
        if(TextUtils.isEmpty(bean.getCover())){
            imgCover.setVisibility(View.GONE);
        }else{
            imgCover.setVisibility(View.VISIBLE);
            ViewUtil.loadImageWithAspect(imgCover, bean.getCover(), 2.0f);
        }
    }

    /**
     * Amounts are in hundredths: a bail_checkin of 1250 becomes 12.5f before formatTrimZeros and
     * is wrapped in "需¥" and "担保". Zero or a negative value hides the whole layout.
     */
    public static void bindBailFee(DatingBean bean, LinearLayout layoutBailFee, TextView tvBailFee) {
        if (bean.getBail_checkin() <= 0) {
            layoutBailFee.setVisibility(GONE);
        } else {
            tvBailFee.setText("需¥" + AppUtils.formatTrimZeros(bean.getBail_checkin() / 100.0f) + "担保");
            layoutBailFee.setVisibility(View.VISIBLE);
        }
    }

    public static void bindBailAmount(DatingBean bean, RoundTagView roundTagViewBailAmount) {
        // Only exactly 0 hides the tag, so a negative amount is still shown. It uses the same
        // hundredths scale as bindBailFee; for example, 5000 gives 50.0f.
        if(bean.getBail_amount() == 0){
            roundTagViewBailAmount.setVisibility(View.GONE);
        }else{
            roundTagViewBailAmount.setVisibility(View.VISIBLE);
            roundTagViewBailAmount.setText("¥" + AppUtils.formatTrimZeros(bean.getBail_amount() / 100.0f) + "担保");
        }
    }

    public static void bindCheckinsDesc(DatingBean bean, TextView tvInfo) {
        ViewUtil.setTextOrEmpty(tvInfo, bean.getCheckins_desc());
    }

    public static void bindLocation(final DatingBean bean, TextView tvLocation, final ViewGroup layoutPosition) {
        tvLocation.setText(bean.getLocation());
        // A latitude or longitude of exactly 0 counts as no coordinates: the row is not clickable
        // and the text uses the plain item color.
        if (bean.getLatitude() == 0 || bean.getLongitude() == 0) {
            layoutPosition.setClickable(false);
            tvLocation.setTextColor(AppUtils.getColorById(R.color.dating_item_item_color));
        } else {
            layoutPosition.setClickable(true);
            tvLocation.setTextColor(AppUtils.getColorById(R.color.aquamarine));
            // With coordinates, a debounced listener opens LocationActivity in view mode, using
            // the bean captured when the row was bound; each rebind replaces the listener.
            layoutPosition.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    LocationActivity.startWithTitle(layoutPosition.getContext(), bean.getLatitude(), bean.getLongitude(), bean.getLocation(), LocationActivity.ACTION_VIEW);
                }
            });
        }
    }

    public static void bindFees(DatingBean bean, TextView tvFees) {
        tvFees.setText(bean.getFees());

    }

    /**
     * Returns the string unchanged, so bindTime shows the datetime as the bean holds it.
     */
    public static String formatDatetime(String datetime) {
        return datetime;
    }

    public static void bindTime(DatingBean bean, TextView tvTime) {
        tvTime.setText(formatDatetime(bean.getDatetime()));
    }

    public static void bindPersonLimit(DatingBean bean, TextView tvLimit) {
        tvLimit.setText(bean.getPeoples());
    }

    public static void bindUserInfo(DatingBean bean, UserInfoView userInfoViewInfo, UserInfoView useInfoViewWork, UserInfoView userInfoViewAuth) {
        userInfoViewInfo.setVisibility(VISIBLE);
        // Concatenation turns the birthday into a string, and the third argument is always the
        // fixed string "0".
        userInfoViewInfo.setUserInfo(bean.getGender(), bean.getBirthday() + "", "0");
        useInfoViewWork.setVisibility(VISIBLE);
        useInfoViewWork.setTextOnly(bean.getJob());
        userInfoViewAuth.setVisibility(VISIBLE);
        // All three info views are made visible on every bind, whatever the job and credit values
        // are.
        userInfoViewAuth.setTextOnly(bean.getCredits());
    }

    public static void bindNothing(DatingBean bean, ViewGroup viewGroupAddress) {
    }

    public static void bindVip(DatingBean bean, ImageView imgVipIcon) {
        // The VIP mark is visible only when vip equals 1, and any other value passes false to
        // ViewUtils.setVisible.
        ViewUtils.setVisible(imgVipIcon, bean.getVip() == 1);
    }

    public static void bindNickname(DatingBean bean, TextView tvNickName) {
        tvNickName.setText(bean.getNickname());
    }

    public static void bindAvatar(DatingBean bean, RoundedImageView imgIcon) {
        ImageHelper.display(bean.getAvatar(), imgIcon);
    }

    public static void bindTitle(DatingBean bean, TextView mTvTitle) {
        mTvTitle.setText(bean.getTitle());
    }
}
