package com.pelnelia.szr.module.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.utils.CommonUtils;
import com.pelnelia.szr.utils.ImageLoader;
import com.pelnelia.szr.module.common.UserManager;
import com.pelnelia.szr.module.splash.InitializeBean;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;

public class MainTitleBar extends BaseTitleBar {
    @Bind(R.id.tvTab)
    TextView tvTab;
    @Bind(R.id.imgSmallRedTab)
    ImageView imgSmallRedTab;
    @Bind(R.id.titleLayoutInsideLeft)
    LinearLayout titleLayoutInsideLeft;
    @Bind(R.id.layoutTab)
    FrameLayout layoutTab;
    private boolean showSmallRedTab = false;
    private int notificationNum;

    public MainTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.main_title_bar, null);
    }

    public void refreshHeader() {
        if (UserManager.isLogined()) {
            ((RoundedImageView) imgIcon).setOval(true);
            ViewGroup.LayoutParams layoutParams = imgIcon.getLayoutParams();
            layoutParams.width = CommonUtils.getDimen(R.dimen.main_tab_icon_dimen_logined);
            layoutParams.height = CommonUtils.getDimen(R.dimen.main_tab_icon_dimen_logined);
            imgIcon.setLayoutParams(layoutParams);
            if (!TextUtils.equals((String) imgIcon.getTag(R.id.view_tag_key_image_url), UserManager.getUserBean().getAvatar())) {
                ImageLoader.displayImage(UserManager.getUserBean().getAvatar(), imgIcon);
                imgIcon.setTag(R.id.view_tag_key_image_url, UserManager.getUserBean().getAvatar());
            }
            setNotificationNum(UserManager.getUnreadCount());
        } else {
            imgIcon.setImageResource(R.mipmap.ge_ren_zhong_xin);
            imgIcon.setTag(R.id.view_tag_key_image_url, "");
            ((RoundedImageView) imgIcon).setOval(false);
            ViewGroup.LayoutParams layoutParams = imgIcon.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = CommonUtils.getDimen(R.dimen.title_left_and_right_img_dimens);
            imgIcon.setLayoutParams(layoutParams);
            setNotificationNum(0);
        }
        //有邀请活动  或者有新版本 都要显示红点
        InitializeBean initializeBean = UserManager.getInitializeBean();
        if (initializeBean != null && (!TextUtils.isEmpty(initializeBean.getInvite_activity()) || UserManager.getUpdateResponse(getContext()) != null)) {
            setShowImgSmallRedTab(true);
        }
    }

    private void setNotificationNum(int num) {
        notificationNum = num;
        if (num <= 0) {
            layoutTab.setVisibility(View.GONE);
            titleLayoutInsideLeft.setVisibility(View.VISIBLE);
            if (showSmallRedTab) {
                imgSmallRedTab.setVisibility(View.VISIBLE);
            }
        } else {
            tvTab.setText("" + num);
            layoutTab.setVisibility(View.VISIBLE);
            titleLayoutInsideLeft.setVisibility(View.GONE);
            imgSmallRedTab.setVisibility(View.GONE);
        }
    }

    public int getNotificationNum() {
        return notificationNum;
    }

    private void setShowImgSmallRedTab(boolean showImgSmallRedTab) {
        showSmallRedTab = showImgSmallRedTab;
        setNotificationNum(notificationNum);
    }
}
