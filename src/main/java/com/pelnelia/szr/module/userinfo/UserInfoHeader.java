/*
 * A list header that shows one user's avatar, name, profile details, location or distance, badge
 * and introduction. The constructor inflates the layout, binds the views and hides everything but
 * the avatar until data arrives. setUserBean then reveals each part only when its value is
 * present. Tapping the avatar opens the photo viewer on the avatar image of the bean most recently
 * set.
 */
package com.pelnelia.szr.module.userinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.PhotosViewActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.ui.UserInfoView;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ImageHelper;

import java.util.ArrayList;

public class UserInfoHeader extends FrameLayout{

    @Bind(R.id.imgIcon)
    RoundedImageView imgIcon;

    @Bind(R.id.tvName)
    TextView tvName;

    @Bind(R.id.tvAddress)
    TextView tvAddress;

    @Bind(R.id.tvDesc)
    TextView tvDesc;

    @Bind(R.id.userInfoView)
    UserInfoView userInfoView;

    @Bind(R.id.imgLocation)
    ImageView imgLocation;

    @Bind(R.id.imgVipIcon)
    ImageView imgVipIcon;


    private UserBean userBean;



    /**
     * Does nothing until a bean with a non-empty avatar has been set.
     */
    private DebouncedClickListener imageClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {

            if (v.equals(imgIcon) && userBean != null){

                if (!TextUtils.isEmpty(userBean.getAvatar())){
                    ArrayList<String> images = new ArrayList<>();
                    // Cuts the URL at the first '!' found after index 0, so "a.jpg!small" becomes
                    // "a.jpg"; with no '!' or a '!' at index 0 the whole string is kept.
                    int indexOfLink = userBean.getAvatar().indexOf("!");
                    if (indexOfLink > 0){
                        images.add(userBean.getAvatar().substring(0, indexOfLink));
                    } else {
                        images.add(userBean.getAvatar());
                    }

                    // Opens the viewer on a one-image list, starting at position 0.
                    PhotosViewActivity.start(getContext(), images, 0, false);
                }

            }

        }
    };



    public UserInfoHeader(Context context) {
        super(context);

        // Inflating with no parent drops the layout root's own layout attributes, so addView gives
        // it default frame parameters.
        addView(LayoutInflater.from(context).inflate(R.layout.user_info_header, null));
        ButterKnife.bind(this);

        // INVISIBLE rather than GONE, so these views keep their space before any data is shown.
        imgLocation.setVisibility(View.INVISIBLE);
        tvAddress.setVisibility(View.INVISIBLE);
        tvName.setVisibility(View.INVISIBLE);
        tvDesc.setVisibility(View.INVISIBLE);
        userInfoView.setVisibility(View.INVISIBLE);
        imgVipIcon.setVisibility(View.INVISIBLE);

        imgIcon.setOnClickListener(imageClickListener);
    }

    /**
     * A null bean changes nothing and keeps the previous bean. Parts are only made visible here;
     * none is hidden again.
     */
    public void setUserBean(UserBean userBean) {
        if (userBean != null) {

            this.userBean = userBean;

            ImageHelper.display(userBean.getAvatar(), imgIcon);

            // A non-empty gender gates the whole info view, which also receives birthday and
            // single status as text.
            if (!TextUtils.isEmpty(userBean.getGender())){
                userInfoView.setVisibility(VISIBLE);
                userInfoView.setUserInfo("" + userBean.getGender(), "" + userBean.getBirthday(), "" + userBean.getSingle());
            }

            if (!TextUtils.isEmpty(userBean.getNickname())) {
                tvName.setVisibility(VISIBLE);
                tvName.setText(userBean.getNickname());
            }

            // A latitude of exactly 0 counts as no location and leaves the location row hidden.
            if (userBean.getLatitude() != 0 && !TextUtils.isEmpty("" + userBean.getLatitude())) {
                imgLocation.setVisibility(VISIBLE);
                tvAddress.setVisibility(VISIBLE);

                UserBean currentUser = CommonPrefs.getLastUser();
                // The text address shows when the invisible flag is 1 and the address is
                // non-empty, or when this is the current user. Otherwise a distance is computed,
                // with unparsable coordinates becoming 0.0.
                if ((AppUtils.isOneValue(userBean.getInvisible()) && !TextUtils.isEmpty(userBean.getAddress())
                        || TextUtils.equals(userBean.getId(), currentUser.getId()))){
                    tvAddress.setText("" + userBean.getAddress());
                } else {
                    tvAddress.setText(CommonPrefs.formatDistance(AppUtils.parseDoubleOrDefault("" + userBean.getLatitude(), 0.0),
                            AppUtils.parseDoubleOrDefault("" + userBean.getLongitude(), 0.0)));
                }
            }

            // Badge visibility is left to CommonPrefs, given the verified value as text and an
            // empty second argument.
            CommonPrefs.setBadgeVisibility(imgVipIcon, userBean.getVerified() + "", "");

            if (!TextUtils.isEmpty(userBean.getIntroduce())) {
                tvDesc.setVisibility(VISIBLE);
                tvDesc.setText(userBean.getIntroduce());
            }


        }

    }
}
