/*
 * Fills a theme header view from a DatingTheme: cover, title, description, a status line built
 * from the wish and dater counts, a "see more" link chosen by the theme's action, and a share menu
 * when the layout has imgMore. It also serves as ShareHelper's listener and dismisses the share
 * menu when a share succeeds. bind can run again with an updated theme, as the fragment does after
 * counts change, and each call replaces the click listeners. setShowDetail must be called before
 * bind for the header to become clickable.
 */
package com.pelnelia.szr.module.datingdetail;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.articledetail.ArticleDetailActivity;
import com.pelnelia.szr.module.datingdetail.model.DatingTheme;
import com.pelnelia.szr.module.share.MyShareParam;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.uilibs.PopupMenuItem;
import com.pelnelia.szr.uilibs.SharePopup;
import com.pelnelia.szr.uilibs.component.ShareHelper;
import com.pelnelia.szr.utils.ImageHelper;

import java.util.Locale;

public class DatingThemeHolder implements DatingHeaderView<DatingTheme>, ShareHelper.ShareListener {
    /**
     * false unless setShowDetail is called, and read only inside bind.
     */
    private boolean showDetail;
    @Bind(R.id.imgCover) ImageView coverImg;
    @Bind(R.id.tvTitle) TextView titleTv;
    @Bind(R.id.tvDesc) TextView descTv;
    @Bind(R.id.tvStatus) TextView statusTv;
    @Bind(R.id.tvSeeMore) TextView seemoreTv;
    @Nullable @Bind(R.id.imgMore) View moreBtn;

    private String circleId;
    private View itemView;
    private ShareHelper shareHelper;
    /**
     * The most recently opened share menu, kept so it can be dismissed when the menu reopens or a
     * share succeeds.
     */
    private SharePopup morePopup;

    public DatingThemeHolder(View itemView, String circleId) {
        this.itemView = itemView;
        ButterKnife.bind(this, this.itemView);
        shareHelper = new ShareHelper(this);
        this.circleId = circleId;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public void bind(final DatingTheme theme) {
        ImageHelper.display(theme.getCover(), coverImg);
        titleTv.setText(theme.getTitle());
        descTv.setText(theme.getDesc());

        // Example: 3 wishes and 2 daters give "3人想去 · 2人在约". 0 wishes and 2 daters give " · 2人在约"
        // with its leading separator. Both at 0 leave only the placeholder "赶紧约起~".
        String wishStr = theme.getWishes() == 0 ? "" : String.format(Locale.US, "%d人想去", theme.getWishes());
        String daterStr = theme.getDaters() == 0 ? "" : String.format(Locale.US, " · %d人在约", theme.getDaters());
        String placeholderStr = theme.getWishes() == 0 && theme.getDaters() == 0 ? "赶紧约起~" : "";
        statusTv.setText(wishStr + daterStr + placeholderStr);

        // The link is hidden when the action is null or empty, but its listener is set in every
        // case.
        seemoreTv.setVisibility(TextUtils.isEmpty(theme.getAction()) ? View.GONE : View.VISIBLE);
        seemoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the "web" and "article" actions open a screen. Any other value does
                // nothing. Both pass actionVal as the target.
                switch (theme.getAction()) {
                    case "web":
                        WebPageBrowserActivity.startWithTitle(v.getContext(), theme.getActionVal(), true, true);
                        break;
                    case "article":
                        ArticleDetailActivity.startByUrl(v.getContext(), theme.getActionVal());
                        break;
                }
            }
        });
        // The listener is only ever added here, so a listener set while showDetail was true stays
        // after it turns false.
        if (showDetail) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = DatingThemeActivity.createIntentWithCircle(v.getContext(), theme.getThemeId(), circleId);
                    v.getContext().startActivity(intent);
                }
            });
        }
        if (moreBtn != null) {
            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss any earlier menu before building a new one, so only one is open at a
                    // time.
                    if (morePopup != null) {
                        morePopup.dismiss();
                    }
                    morePopup = new SharePopup(v.getContext(),
                            new PopupMenuItem[]{
                                    new PopupMenuItem("分享到朋友圈", R.drawable.circle),
                                    new PopupMenuItem("分享到微信好友", R.drawable.wechat),
                                    new PopupMenuItem("分享到QQ", R.drawable.qq),
                                    new PopupMenuItem("分享到微博", R.drawable.weibo),
                            },
                            new SharePopup.ItemClickListener() {
                                @Override
                                public void onItemClick(View v, int position) {
                                    // Positions follow the order of the item array: 0 moments, 1
                                    // WeChat friend, 2 QQ, 3 Weibo.
                                    switch (position) {
                                        case 0:
                                            shareHelper.share((Activity) v.getContext(), MyShareParam.ShareChannel.WeChatMoment, theme);
                                            break;
                                        case 1:
                                            shareHelper.share((Activity) v.getContext(), MyShareParam.ShareChannel.WeChatFriend, theme);
                                            break;
                                        case 2:
                                            shareHelper.share((Activity) v.getContext(), MyShareParam.ShareChannel.QQ, theme);
                                            break;
                                        case 3:
                                            shareHelper.share((Activity) v.getContext(), MyShareParam.ShareChannel.Weibo, theme);
                                            break;
                                    }
                                }
                            });
                    morePopup.show(moreBtn);
                }
            });
        }
    }

    @Override
    public void onShareStarted(MyShareParam param) {
        // Do nothing.
    }

    @Override
    public void onShareSucceeded(MyShareParam param) {
        // Closes the menu after a successful share. onShareStarted leaves it open.
        if (morePopup != null) {
            morePopup.dismiss();
        }
    }
}
