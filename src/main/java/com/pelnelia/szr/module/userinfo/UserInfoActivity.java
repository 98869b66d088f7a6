/*
 * Hosts a user's profile screen. start packs the user id, the user bean and a verification level
 * into the launching intent, and onViewCreated reads them back to set up the title bar. The
 * profile content lives in a UserInfoFragment placed in the frame container, and that fragment
 * reads the same intent extras itself. The title bar's right button is routed to the fragment's
 * reply action.
 */
package com.pelnelia.szr.module.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.tweetlist.bean.BaseTweetBean;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;

public class UserInfoActivity extends BackTitleBarActivity {


    @Bind(R.id.titleBar)
    BaseTitleBar titleBar;
    @Bind(R.id.flFrame)
    FrameLayout flFrame;

    public static final String CID_EXTRA = "EXTRA_CID";

    public static final String USER_BEAN_EXTRA = "EXTRA_USER_BEAN";

    public static final String VERIFIED_EXTRA = "EXTRA_VERIFIED";

    private String cid;

    UserInfoFragment fragment;


    /**
     * verified is later compared with BaseTweetBean's verification constants; a missing extra
     * reads back as 0.
     */
    public static void start(Context context, String cid, UserBean userBean, int verified){

        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra(CID_EXTRA, cid);
        intent.putExtra(USER_BEAN_EXTRA, userBean);
        intent.putExtra(VERIFIED_EXTRA, verified);

        context.startActivity(intent);

    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.user_info_activity);
        ButterKnife.bind(this);

        // Reuses a fragment already attached to the frame, as after the activity is recreated, so
        // a second copy is not stacked on top.
        fragment = (UserInfoFragment) getSupportFragmentManager().findFragmentById(R.id.flFrame);
        if (fragment == null) {
            fragment = new UserInfoFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.flFrame, fragment).commit();
        }

        // Kept to tell whether the profile shown belongs to the logged-in user.
        cid = getIntent().getStringExtra(CID_EXTRA);

        // Default title, replaced by the nickname in the channel case below.
        titleBar.setCenterText("广播");

        // VERIFIED_CHANNEL shows the nickname in the title and hides the top background.
        // Viewing your own profile only disables the right button.
        if (getIntent().getIntExtra(VERIFIED_EXTRA, 0) == BaseTweetBean.VERIFIED_CHANNEL){

            titleBar.setRightBtnEnable(false);
            UserBean userBean = (UserBean) getIntent().getSerializableExtra(USER_BEAN_EXTRA);
            titleBar.setCenterText("" + userBean.getNickname());
            findViewById(R.id.layoutTopBackground).setVisibility(View.GONE);

        } else if (CommonPrefs.isLoggedIn() && TextUtils.equals(cid, CommonPrefs.getUserId())){

            titleBar.setRightBtnEnable(false);

        }

    }

    /**
     * Opens the reply to the user shown. The fragment adds no reply input on one's own tweets or
     * when logged out, and then this does nothing.
     */
    @Override
    public void onTitleRightClick(View v) {
        fragment.replyToUser();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
