/*
 * Shows a dating entry's poster in an inflated panel: avatar, nickname, VIP badge, basic info, job
 * and credits. A tap on the panel opens that user's detail page. bindViews must run first, since
 * the fields stay null until ButterKnife binds them; bindData then fills them and keeps the bean
 * for the tap handler.
 */
package com.pelnelia.szr.uilibs.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.ui.UserInfoView;
import com.pelnelia.szr.module.datinguserinfo.DatingUserInfoActivity;
import com.pelnelia.szr.module.im.chat.ViewUtils;
import com.pelnelia.szr.module.tweetlist.bean.DatingBean;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ImageHelper;

public class UserInfo {
    @Bind(R.id.imgAvatar)
    RoundedImageView mAvatar;
    @Bind(R.id.tvUserName)
    TextView mUserName;
    @Bind(R.id.imgVipIcon)
    ImageView mVipIcon;
    @Bind(R.id.userInfoViewWork)
    UserInfoView mWork;
    @Bind(R.id.userInfoViewInfo)
    UserInfoView mInfo;
    @Bind(R.id.userInfoViewCredit)
    UserInfoView mCredit;
    /**
     * Set by bindData; until then taps on the panel do nothing.
     */
    private DatingBean dating;

    public void bindViews(final View view) {
        ButterKnife.bind(this, view);
        // The job and credit rows get their own background colours from resources.
        mCredit.setLayoutBackgroundColor(AppUtils.
                getColorById(R.color.userInfoCreditBgColor));
        mWork.setLayoutBackgroundColor(AppUtils.
                getColorById(R.color.userInfoWorkBgColor));
    }

    public void bindData(final DatingBean dating) {
        this.dating = dating;
        ImageHelper.display(dating.getAvatar(), mAvatar);
        mUserName.setText(dating.getNickname());

        // The badge shows only when getVip() is exactly 1.
        mVipIcon.setVisibility(dating.getVip() == 1 ? View.VISIBLE : View.GONE);
        // Birthday is passed as a string built by concatenation, with a fixed third argument of
        // "0".
        mInfo.setUserInfo(dating.getGender(), "" + dating.getBirthday(), "0");
        ViewUtils.setUserInfoTextOrHide(mWork, dating.getJob());
        ViewUtils.setUserInfoTextOrHide(mCredit, dating.getCredits());
    }

    @OnClick(R.id.userInfoPanel)
    void enterUserDetail(View view) {
        if (dating != null) {
            if (!CommonPrefs.isLoggedIn()) {
                CommonPrefs.requireLogin(view.getContext(), "");
            } else {
                // A UserBean carrying the entry's id, avatar and nickname is handed to the detail
                // activity, together with the uid as a string.
                UserBean userBean = new UserBean();
                userBean.setId("" + dating.getUid());
                userBean.setAvatar(dating.getAvatar());
                userBean.setNickname(dating.getNickname());
                DatingUserInfoActivity.start(view.getContext(), "" + dating.getUid(), userBean, true, false);
            }
        }
    }
}
