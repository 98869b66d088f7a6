/*
 * Hosts the detail screen for one item and picks the content fragment from the runtime type of the
 * EXTRA_BEAN extra. Tweets, news and extended items each get their own fragment and title bar
 * setup, and any other type throws. The second right button of the title bar opens sharing. The
 * right title button asks for login, then shows a more-actions menu whose delete entry depends on
 * who owns the tweet.
 */
package com.pelnelia.szr.module.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.SerializableBean;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.detail.extenddetail.ExtendDetailFragment;
import com.pelnelia.szr.module.detail.tweetnewsdetail.NewsDetailFragment;
import com.pelnelia.szr.module.detail.tweetnewsdetail.TweetDetailFragment;
import com.pelnelia.szr.module.im.chat.ViewUtils;
import com.pelnelia.szr.module.share.ShareDialogActivity;
import com.pelnelia.szr.module.tweetlist.bean.BaseIdBean;
import com.pelnelia.szr.module.tweetlist.bean.ExtendBean;
import com.pelnelia.szr.module.tweetlist.bean.NewsBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.uilibs.ActionMenu;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.title.TitleBarRightTwoIcon;
import com.pelnelia.szr.utils.ActivityStack;

import java.io.Serializable;

public class DetailActivity extends BackTitleBarActivity {

    /**
     * start() writes the literal "EXTRA_BEAN", which matches this key.
     */
    public static final String EXTRA_BEAN_KEY = "EXTRA_BEAN";
    /**
     * Optional extra; when present it replaces the shown bean as the item to share.
     */
    public static final String EXTRA_BEAN_FOR_SHARE_KEY = "EXTRA_BEAN_FOR_SHARE";

    @Bind(R.id.flFrame)
    FrameLayout flFrame;

    @Bind(R.id.titleBar)
    TitleBarRightTwoIcon titleBar;

    ActionMenu moreMenu;

    public static void start(Context context, BaseIdBean bean) {

        // Any open DetailActivity is finished first, so only one detail screen stays on the stack.
        ActivityStack.getInstance().finishActivitiesOfClass(DetailActivity.class);

        Intent intent = new Intent(context, DetailActivity.class);

        intent.putExtra("EXTRA_BEAN", bean);

        context.startActivity(intent);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {

        super.onViewCreated(savedInstanceState);

        setContentView(R.layout.detail_activity);
        ButterKnife.bind(this);

        moreMenu = new ActionMenu(true, ActionMenu.TYPE_TWEET);
        moreMenu.setOffsetY(-ViewUtils.dpToPx(12.0F));

        Object extra = getIntent().getSerializableExtra(EXTRA_BEAN_KEY);
        if (extra instanceof TweetBean) {
            TweetDetailFragment fragment = TweetDetailFragment.newInstance((TweetBean) extra);
            // After recreation the fragment manager restores the old fragment, so the new instance
            // is added only on first creation.
            if (savedInstanceState == null)
                getSupportFragmentManager().beginTransaction().add(R.id.flFrame, fragment).commit();
        } else if (extra instanceof NewsBean) {
            NewsDetailFragment fragment = NewsDetailFragment.newInstance((NewsBean) extra);
            if (savedInstanceState == null)
                getSupportFragmentManager().beginTransaction().add(R.id.flFrame, fragment).commit();
            titleBar.setCenterText("内容详情");
        } else if (extra instanceof ExtendBean) {

            ExtendDetailFragment fragment = ExtendDetailFragment.newInstance((ExtendBean) extra);
            if (savedInstanceState == null)
                getSupportFragmentManager().beginTransaction().add(R.id.flFrame, fragment).commit();
            // Extended items hide the title bar, and with it the share button set up below.
            titleBar.setVisibility(View.GONE);
        } else {
            // Any other extra type, including a missing extra, stops the screen here.
            throw new IllegalArgumentException("error extra type");
        }

        titleBar.setRightBtn2Enable(true);
        titleBar.setOnRightLayout2ClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (getIntent().hasExtra(EXTRA_BEAN_FOR_SHARE_KEY)) {
                    ShareDialogActivity.startShare(DetailActivity.this, (BaseIdBean) getIntent().getSerializableExtra(EXTRA_BEAN_FOR_SHARE_KEY));
                } else
                    ShareDialogActivity.startShare(DetailActivity.this, (BaseIdBean) extra);
            }
        });
    }

    @Override
    public void onTitleRightClick(View v) {

        if (!CommonPrefs.isLoggedIn()) {
            CommonPrefs.requireLogin(this, "");
        }
        else {

            Serializable extra = getIntent().getSerializableExtra(EXTRA_BEAN_KEY);

            // News and extended items get the plain menu; a tweet gets the menu with an optional
            // delete entry; any other type shows nothing.
            if (extra instanceof NewsBean || extra instanceof ExtendBean) {
                moreMenu.showMenu(this, v, (SerializableBean) extra);
            } else if (extra instanceof TweetBean) {

                TweetBean bean = (TweetBean) extra;

                // Delete is offered only to the tweet's author, and only for tweets with no dating
                // or wish extra attached.
                boolean visibleDelete = CommonPrefs.isCurrentUser(bean.getUid()) &&
                                bean.getExtraDating() == null && bean.getExtraWish() == null;

                moreMenu.showMenuDeletable(this, v, (SerializableBean) extra, visibleDelete);
            }
        }
    }
}
