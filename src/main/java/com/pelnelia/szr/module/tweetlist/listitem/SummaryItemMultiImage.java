/*
 * Shows one SummaryBean as a list row: a title, the author's nickname, an optional description, up
 * to three images arranged by how many URLs the bean holds, a tweet-action bar and a "more" popup
 * that opens the author's article list or shares to one of four channels. init runs from both
 * constructors and creates the share helper and action handler once. bind runs for each bean and
 * resets the visibility, layout and listeners of the views it uses. setTopbarHidden has to be
 * called before bind to take effect. The open popup lives in actionMenu, which a new click
 * replaces and onDismiss clears.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseItemView;
import com.pelnelia.szr.module.article.ArticleListActivity;
import com.pelnelia.szr.module.share.MyShareParam;
import com.pelnelia.szr.module.tweetlist.bean.SummaryBean;
import com.pelnelia.szr.uilibs.SharePopup;
import com.pelnelia.szr.uilibs.PopupMenuItem;
import com.pelnelia.szr.uilibs.component.ShareHelper;
import com.pelnelia.szr.uilibs.component.TweetActionHandler;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ViewUtil;

import java.util.List;

public class SummaryItemMultiImage extends BaseItemView implements PopupWindow.OnDismissListener, ShareHelper.ShareListener {

    public static final float imageRatioWide = 0.7f;
    public static final float imageRatioNarrow = 0.38f;
    public static final float imageRatioHalf = 0.5f;
    public static final float imageRatioTall = 0.73f;

    /**
     * Read only in bind; the default false shows the top bar and hides its placeholder.
     */
    private boolean topBarHidden = false;

    /**
     * Pixel size read from resources in init; with three or more images it becomes the fixed width
     * of the side column of small images.
     */
    private float imageHalfHeight;
    @Bind(R.id.tvTitle) TextView tvTitle;
    @Bind(R.id.imgMain) ImageView mainImg;
    @Bind(R.id.imgSub1) ImageView sub1Img;
    @Bind(R.id.imgSub2) ImageView sub2Img;
    @Bind(R.id.llSubImgContainer) LinearLayout subImgContainer;
    @Bind(R.id.llImgContainer) LinearLayout imgContainer;
    @Bind(R.id.flDivide) View flDivide;
    @Bind(R.id.tvNickName) TextView nickNameTv;
    @Bind(R.id.tvDesc)
    TextView descriptionTv;
    @Bind(R.id.imgMore) View moreView;
    @Bind(R.id.llTopBar) View topBar;
    @Bind(R.id.topBarPlaceHolder)
    View topbarPlaceHolder;
    @Bind(R.id.imgCategoryArrow)
    View catergoryArrow;


    @Bind(R.id.layoutTweetAction) View layoutTweetAction;
    /**
     * The popup built on the last "more" click, or null once it has been dismissed, since this
     * view is its dismiss listener.
     */
    private SharePopup actionMenu;
    private ShareHelper shareHelper;
    private TweetActionHandler tweetActionHandler;

    public SummaryItemMultiImage(Context context) {
        super(context);
        init();
    }

    public SummaryItemMultiImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Only stores the flag; the top bar changes on the next bind.
     */
    public void setTopbarHidden(boolean topbarHidden) {
        this.topBarHidden = topbarHidden;
    }

    /**
     * getDimension returns pixels as a float, which bind truncates when it uses the value as a
     * width.
     */
    private void init() {
        imageHalfHeight = getContext().getResources().getDimension(R.dimen.summary_item_image_half_height);
        setOnClickListener(this);
        shareHelper = new ShareHelper(this);
        tweetActionHandler = new TweetActionHandler(this);
        tweetActionHandler.setAnonymous(false);
    }

    @Override
    public void bind(Object itemData) {
        super.bind(itemData);
        final SummaryBean bean = (SummaryBean) itemData;
        // The top bar and its placeholder are switched together, so exactly one of them is
        // visible.
        topBar.setVisibility(this.topBarHidden ? View.GONE : View.VISIBLE);
        topbarPlaceHolder.setVisibility(this.topBarHidden ? View.VISIBLE : View.GONE);
        tvTitle.setText(bean.getTitle());

        // This visibility is set again further down from the getId check, which decides the final
        // state.
        layoutTweetAction.setVisibility(bean.hasTweetId() ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the arrow's space, so the top bar's layout does not
        // shift between beans.
        catergoryArrow.setVisibility(bean.hasType() ? View.VISIBLE : View.INVISIBLE);
        // Passing null when the bean has no type removes a listener left by an earlier bean. The
        // uid goes through Integer.valueOf, so a uid that is not a decimal integer throws when the
        // bar is tapped.
        topBar.setOnClickListener(bean.hasType() ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ArticleListActivity.createIntent(v.getContext(), bean.getNickname(), Integer.valueOf(bean.getUid()));
                v.getContext().startActivity(intent);
            }
        } : null);
        ViewUtil.setTextOrHide(descriptionTv, bean.getDescription());
        // The number of comma-separated URLs picks the image layout below; for example, five URLs
        // take the default branch and only the first three are shown.
        List<String> imgUrls = AppUtils.splitToList(bean.getImages(), ",");
        imgContainer.setTag(position);
        switch(imgUrls.size()) {
            // With no URLs the whole image area is removed, so the stale sizes of the image views
            // do not matter.
            case 0:
                imgContainer.setVisibility(View.GONE);
                break;
            // With one URL the main image fills the container and the side column is hidden.
            case 1:
                imgContainer.setVisibility(View.VISIBLE);
                subImgContainer.setVisibility(View.GONE);
                setImageLayout(mainImg, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                loadImage(imgUrls.get(0), mainImg);
                break;
            // With two URLs the main image and the side column both get width 0 and weight 1, so
            // they share the width equally, and sub1 fills the column alone.
            case 2:
                imgContainer.setVisibility(View.VISIBLE);
                subImgContainer.setVisibility(View.VISIBLE);
                sub2Img.setVisibility(View.GONE);
                setImageLayout(mainImg, 0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                setImageLayout(subImgContainer, 0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                setImageLayout(sub1Img, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                loadImage(imgUrls.get(0), mainImg);
                loadImage(imgUrls.get(1), sub1Img);
                break;
            // With three or more URLs the side column gets a fixed width and no weight, and the
            // main image takes what is left. sub1 and sub2 get height 0 and weight 1, so they
            // split the column's height equally.
            default:
                imgContainer.setVisibility(View.VISIBLE);
                subImgContainer.setVisibility(View.VISIBLE);
                sub2Img.setVisibility(View.VISIBLE);
                setImageLayout(mainImg, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                // The cast truncates the float size, so 120.7 pixels becomes 120.
                setImageLayout(subImgContainer, (int) imageHalfHeight, LinearLayout.LayoutParams.MATCH_PARENT, 0);
                setImageLayout(sub1Img, LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
                setImageLayout(sub2Img, LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
                loadImage(imgUrls.get(0), mainImg);
                loadImage(imgUrls.get(1), sub1Img);
                loadImage(imgUrls.get(2), sub2Img);
                break;
        }

        // The handler is bound to the bean only when the action bar is shown.
        if (AppUtils.isEmptyOrZero(bean.getId())) {
            layoutTweetAction.setVisibility(View.GONE);
        } else {
            layoutTweetAction.setVisibility(View.VISIBLE);
            tweetActionHandler.bindSummary(bean);
        }

        nickNameTv.setText(bean.getNickname());

        // The (boolean) cast unboxes the stored tag, so a tag value that is not a Boolean throws
        // here. true is passed as the fallback for a bean without this tag.
        boolean showBottomDivide = (boolean)((SummaryBean)itemData).getTag_("SHOW_BOTTOM_DIVIDER", true);
        if (showBottomDivide) {
            flDivide.setVisibility(VISIBLE);
        } else {
            flDivide.setVisibility(GONE);
        }

        // The same bean is passed as both arguments; the menu uses one for sharing and the other
        // for opening the author's article list.
        setupMoreMenu(((SummaryBean) itemData), bean);
    }

    private void loadImage(String url, ImageView imageView) {
        ImageHelper.display(url, imageView);
    }

    /**
     * Each bind replaces the click listener, so the menu always acts on the bean bound last.
     */
    private void setupMoreMenu(final SummaryBean summary, final SummaryBean bean) {
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the old popup first keeps at most one menu open from this row.
                if (actionMenu != null) {
                    actionMenu.dismiss();
                }
                // The first entry exists only when the action is "2"; a null is passed otherwise.
                // The switch below maps indices to array positions: 0 opens the author's list and
                // 1 to 4 are the share channels.
                PopupMenuItem follow = TextUtils.equals("2", summary.getAction()) ? new PopupMenuItem("查看同类文章", R.drawable.eye) : null;
                actionMenu = new SharePopup(v.getContext(), new PopupMenuItem[]{
                        follow,
                        new PopupMenuItem("分享到朋友圈", R.drawable.circle),
                        new PopupMenuItem("分享到微信好友", R.drawable.wechat),
                        new PopupMenuItem("分享到QQ", R.drawable.qq),
                        new PopupMenuItem("分享到微博", R.drawable.weibo)
                }, new SharePopup.ItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int index) {
                        switch (index) {
                            case 0:
                                Intent intent = ArticleListActivity.createIntent(itemView.getContext(), bean.getNickname(), Integer.valueOf(bean.getUid()));
                                itemView.getContext().startActivity(intent);
                                break;
                            case 1:
                                // The cast requires the view's context to be an Activity; in any
                                // other context the share throws.
                                shareHelper.share((Activity) getContext(), MyShareParam.ShareChannel.WeChatMoment, summary);
                                break;
                            case 2:
                                shareHelper.share((Activity) getContext(), MyShareParam.ShareChannel.WeChatFriend, summary);
                                break;
                            case 3:
                                shareHelper.share((Activity) getContext(), MyShareParam.ShareChannel.QQ, summary);
                                break;
                            case 4:
                                shareHelper.share((Activity) getContext(), MyShareParam.ShareChannel.Weibo, summary);
                                break;
                        }
                    }
                });
                // Registering this view makes onDismiss clear actionMenu whenever the popup
                // closes.
                actionMenu.setOnDismissListener(SummaryItemMultiImage.this);
                actionMenu.show(v);
            }
        });
    }

    /**
     * Works on any view, despite the parameter name, but the view's current layout params must be
     * LinearLayout.LayoutParams, meaning its parent is a LinearLayout, or the cast throws. Setting
     * the params again asks for a new layout with the new size and weight.
     */
    private void setImageLayout(View subImgContainer, int width, int height, int weight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)subImgContainer.getLayoutParams();
        params.width = width;
        params.height = height;
        params.weight = weight;
        subImgContainer.setLayoutParams(params);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.tweet_list_summary_item_multi_image;
    }

    /**
     * Nothing needs to happen when sharing starts.
     */
    @Override
    public void onShareStarted(MyShareParam shareParam) {

    }

    @Override
    public void onShareSucceeded(MyShareParam shareParam) {
        // the menu may already have been dismissed and cleared
        if (actionMenu != null) {
            actionMenu.dismiss();
        }
    }

    /**
     * Clearing the field lets the next click and onShareSucceeded see that no menu is open.
     */
    @Override
    public void onDismiss() {
        actionMenu = null;
    }
}
