/*
 * Turns a mixed list of feed objects (wrapped tweets and news, ads, text snippets, dating entries,
 * summaries, navigation lists and more) into typed item views, and routes taps on them to
 * profiles, detail screens, web pages, sharing, deletion and favouring. getItemViewType classifies
 * each element by its runtime class and, for wrapped tweets and news, by image count;
 * createItemView builds the matching view and applies the display flags. onItemClick dispatches on
 * the tapped child view's id, then on the data class, and falls back to the static handleItemClick
 * for action-coded items. The last tapped item is remembered so notifyDataSetChanged can reapply
 * local favour state.
 */
package com.pelnelia.szr.module.tweetlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseItemView;
import com.pelnelia.szr.base.BaseListAdapter2;
import com.pelnelia.szr.base.SerializableBean;
import com.pelnelia.szr.module.AllTagActivity;
import com.pelnelia.szr.module.InviteActivity;
import com.pelnelia.szr.module.articledetail.ArticleDetailActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.UserActions;
import com.pelnelia.szr.module.common.cache.ClickedSummaryCache;
import com.pelnelia.szr.module.common.eventbus.FavourEvent;
import com.pelnelia.szr.module.datingdetail.DatingDetailActivity;
import com.pelnelia.szr.module.datingdetail.DatingThemeActivity;
import com.pelnelia.szr.module.datingdetail.RecommendDatingThemeItem;
import com.pelnelia.szr.module.datingdetail.model.DatingSection;
import com.pelnelia.szr.module.datinguserinfo.DatingUserInfoActivity;
import com.pelnelia.szr.module.detail.DetailActivity;
import com.pelnelia.szr.module.news.NewsActivity;
import com.pelnelia.szr.module.share.ShareDialogActivity;
import com.pelnelia.szr.module.tweetlist.bean.AdBean;
import com.pelnelia.szr.module.tweetlist.bean.BaseIdBean;
import com.pelnelia.szr.module.tweetlist.bean.BaseTweetBean;
import com.pelnelia.szr.module.tweetlist.bean.CheckMoreBean;
import com.pelnelia.szr.module.tweetlist.bean.DatingBean;
import com.pelnelia.szr.module.tweetlist.bean.ExtendBean;
import com.pelnelia.szr.module.tweetlist.bean.FavourHelper;
import com.pelnelia.szr.module.tweetlist.bean.ListBean;
import com.pelnelia.szr.module.tweetlist.bean.NewsBean;
import com.pelnelia.szr.module.tweetlist.bean.NewsListBean;
import com.pelnelia.szr.module.tweetlist.bean.NoteBean;
import com.pelnelia.szr.module.tweetlist.bean.SummaryBean;
import com.pelnelia.szr.module.tweetlist.bean.TextBeanWrapper;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBeanWrapper;
import com.pelnelia.szr.module.tweetlist.bean.TweetListNavigationBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetListTagBeanWrapper;
import com.pelnelia.szr.module.tweetlist.listitem.ADListItem;
import com.pelnelia.szr.module.tweetlist.listitem.BaseTweetListItem;
import com.pelnelia.szr.module.tweetlist.listitem.CheckMoreItem;
import com.pelnelia.szr.module.tweetlist.listitem.DatingItem;
import com.pelnelia.szr.module.tweetlist.listitem.ExtendListItem;
import com.pelnelia.szr.module.tweetlist.listitem.ListItem;
import com.pelnelia.szr.module.tweetlist.listitem.NewsItem;
import com.pelnelia.szr.module.tweetlist.listitem.NewsListItem;
import com.pelnelia.szr.module.tweetlist.listitem.NoteItem;
import com.pelnelia.szr.module.tweetlist.listitem.SummaryItemMultiImage;
import com.pelnelia.szr.module.tweetlist.listitem.TweetItem;
import com.pelnelia.szr.module.tweetlist.listitem.TweetNavigationItem;
import com.pelnelia.szr.module.tweetlist.listitem.TweetTagItem;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.module.userinfo.UserInfoActivity;
import com.pelnelia.szr.module.webpage.TweetWebPageBrowserActivity;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.utils.ActivityStack;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.IntentRouter;
import com.pelnelia.szr.utils.MessageDialogs;

import java.util.List;

/**
 * 帖子列表适配器<br>
 * 提供删除、点赞等事件的处理
 *
 */
public class TweetListAdapter extends BaseListAdapter2<Object> {
    /** 无图或1张图片 */
    public static final int TYPE_TWEET_PLAIN = 0;
    /** 有2或4张图片 */
    public static final int TYPE_TWEET_TWO_IMAGES = 1;
    /** 有多张图片 */
    public static final int TYPE_TWEET_MULTI_IMAGES = 2;

    /**
     * News view types mirror the three tweet image layouts, so types 0 to 2 are tweets and 3 to 5
     * are news; createItemView relies on these two contiguous ranges.
     */
    public static final int TYPE_NEWS_PLAIN = 3;
    public static final int TYPE_NEWS_TWO_IMAGES = 4;
    /**
     * Evaluates to 5 (2 + 3), the last of the news range; every later type counts up from here.
     */
    public static final int TYPE_NEWS_MULTI_IMAGES = TYPE_TWEET_MULTI_IMAGES + TYPE_NEWS_PLAIN;

    /** 一小段文本内容 */
    public static final int TYPE_EXTEND = TYPE_NEWS_MULTI_IMAGES + 1;
    /** 广告 */
    public static final int TYPE_AD = TYPE_EXTEND + 1;
    /** 帖子列表-导航 */
    public static final int TYPE_NAVIGATION = TYPE_AD + 1;
    /** 帖子标签 */
    public static final int TYPE_TAG = TYPE_NAVIGATION + 1;
    /** 推荐信 */
    public static final int TYPE_NOTE = TYPE_TAG + 1;

    /**
     * Recommended news list, numbered 11 in this sequence.
     */
    public static final int TYPE_NEWS_LIST = TYPE_NOTE + 1;

    /**
     * "Check more" entry, numbered 12; its bean's type field picks which full list screen opens.
     */
    public static final int TYPE_CHECK_MORE = TYPE_NEWS_LIST + 1;

    /** 约会 */
    public static final int TYPE_DATING = TYPE_CHECK_MORE + 1;

    /**
     * 摘要
     */
    public static final int TYPE_SUMMARY = TYPE_DATING + 1;

    /**
     * 推荐的约会主题
     */
    public static final int TYPE_RECOMMEND_DATING = TYPE_SUMMARY + 1;

    /**
     * Value 16, the highest type getItemViewType can return.
     */
    public static final int TYPE_LIST = TYPE_RECOMMEND_DATING + 1;

    /**
     * 保留
     */
    public static final int TYPE_RESERVED = TYPE_LIST + 1;

    /** 是否隐藏topbar */
    private boolean topbarHidden = false;

    /** 是否显示点赞及评论按钮 */
    private boolean showTweetActions = true;
    /**
     * Passed as the second argument to FavourHelper.favour in both favour paths.
     */
    private boolean allowFavour = true;
    /**
     * Handed to each ListItem when it is created.
     */
    private boolean showCircle = true;

    /**
     * Set at the start of every onItemClick, before any branch can return, so notifyDataSetChanged
     * always sees the most recent tap.
     */
    private Object lastClickedItem;

    /**
     * Android requires every returned view type to be below this count; TYPE_RESERVED is 17, one
     * past the highest real type (16), so all types 0 to 16 fit.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_RESERVED;
    }

    /**
     * 头部visible/gone
     *
     * @param topbarHidden 隐藏状态
     */
    public void setTopbarHidden(boolean topbarHidden) {
        // Read only in createItemView when a summary view is built, so it applies to summary views
        // created after the call.
        this.topbarHidden = topbarHidden;
    }

    /**
     * 设置allowFavour
     *
     * @param allowFavour 点赞
     */
    public void setAllowFavour(boolean allowFavour) {
        // Only changes how later favour taps call FavourHelper.favour; items already favoured are
        // not touched.
        this.allowFavour = allowFavour;
    }

    /**
     * Like the other display flags, this is read only when a ListItem view is created.
     */
    public void setShowCircle(boolean showCircle) {
        this.showCircle = showCircle;
    }

    public TweetListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Read when a TweetItem is created, where it drives the hot tag display rather than any action
     * buttons.
     */
    public void setShowTweetActions(boolean showTweetActions) {
        this.showTweetActions = showTweetActions;
    }

    /**
     * 设置点赞数量
     *
     * @param event 点赞事件
     */
    public void onFavourChanged(FavourEvent event) {
        // Updates matching beans in place and does not refresh any views itself; wrappers
        // implementing TweetListItemSource are unwrapped first so the inner bean is compared.
        // Every item whose id matches receives the new count, not only the first.
        final List<Object> items = getItems();
        if (items != null) {
            for (Object item : items) {
                if (item instanceof TweetListItemSource) {
                    item = ((TweetListItemSource) item).getInnerBean();
                }
                if (item instanceof FavourHelper.FavourInterface) {
                    FavourHelper.FavourInterface f = (FavourHelper.FavourInterface) item;
                    // TextUtils.equals treats two null ids as equal and a null against a non-null
                    // id as different.
                    if (TextUtils.equals(event.getId(), f.getId())) {
                        f.setFavours(event.getFavours());
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order and the first match wins; any element matching none of them makes
        // the method throw, so callers must only add supported objects.
        final Object item = getItem(position);

        // Tweet layout depends on image count: 0 or 1 image is plain, 2 or 4 use the two-image
        // grid, 3, 5 or 6 use the multi-image grid. A null image list counts as 0. Other counts,
        // such as 7, leave the switch without a result and continue to the checks below.
        if (item instanceof TweetBeanWrapper
                && ((TweetBeanWrapper) item).getInnerBean() instanceof TweetBean) {
            // 微约
            switch (((TweetBeanWrapper) item).getImageArrays() != null ? ((TweetBeanWrapper) item).getImageArrays().size() : 0) {
                case 0:
                case 1:
                    return TYPE_TWEET_PLAIN;
                case 2:
                case 4:
                    return TYPE_TWEET_TWO_IMAGES;
                case 3:
                case 5:
                case 6:
                    return TYPE_TWEET_MULTI_IMAGES;
            }
        }
        // Same image-count mapping as tweets, but into the news range 3 to 5.
        if (item instanceof TweetBeanWrapper
                && ((TweetBeanWrapper) item).getInnerBean() instanceof NewsBean) {
            // 帖子
            switch (((TweetBeanWrapper) item).getImageArrays() != null ? ((TweetBeanWrapper) item).getImageArrays().size() : 0) {
                case 0:
                case 1:
                    return TYPE_NEWS_PLAIN;
                case 2:
                case 4:
                    return TYPE_NEWS_TWO_IMAGES;
                case 3:
                case 5:
                case 6:
                    return TYPE_NEWS_MULTI_IMAGES;
            }
        }
        // A TextBeanWrapper counts only when its inner bean is an ExtendBean; other inner beans go
        // on to the later checks.
        if (item instanceof TextBeanWrapper
                && ((TextBeanWrapper) item).getInnerBean() instanceof ExtendBean) {
            return TYPE_EXTEND;
        } else if (item instanceof AdBean) {
            return TYPE_AD;
        } else if (item instanceof DatingSection) {
            // Must stay before the generic List check in case a section is itself a list; the
            // order of these branches decides ties.
            return TYPE_RECOMMEND_DATING;
        } else if (item instanceof List && !AppUtils.isListEmpty(((List<TweetListNavigationBean>) item))
                && ((List<TweetListNavigationBean>) item).get(0) instanceof TweetListNavigationBean) {
            // 帖子列表-导航
            return TYPE_NAVIGATION;
        } else if (item instanceof TweetListTagBeanWrapper) {
            // 标签
            return TYPE_TAG;
        } else if (item instanceof NoteBean) {
            return TYPE_NOTE;
        } else if (item instanceof NewsListBean) {
            return TYPE_NEWS_LIST;
        } else if (item instanceof CheckMoreBean) {
            return TYPE_CHECK_MORE;
        } else if (item instanceof DatingBean) {
            return TYPE_DATING;
        } else if (item instanceof SummaryBean) {
            return TYPE_SUMMARY;
        } else if (item instanceof ListBean) {
            return TYPE_LIST;
        } else {
            // Unknown objects fail loudly here instead of producing a view with no type.
            throw new IllegalArgumentException("未知类型:" + item);
        }
    }

    @Override
    protected BaseItemView<Object> createItemView(Context context, int position) {
        // Every type returned by getItemViewType (0 to 16) gets a view: the two range checks cover
        // 0 to 5 and the switch lists all eleven types from 6 to 16, so null is never returned for
        // a valid position.
        final int type = getItemViewType(position);
        BaseItemView<Object> itemView = null;

        // Range test depends on the tweet types being 0, 1 and 2; any new type inserted below
        // TYPE_TWEET_MULTI_IMAGES would be built as a tweet.
        if (type <= TYPE_TWEET_MULTI_IMAGES) {
            TweetItem item = new TweetItem(context, (TweetBeanWrapper) getItem(position));
            // showTweetActions is applied to the hot tag of the tweet view holder here.
            item.getTweetViewHolder().setShowHotTag(showTweetActions);
            itemView = item;
        } else if (type <= TYPE_NEWS_MULTI_IMAGES) {
            // Types 3 to 5 reach this branch because values up to 2 were taken above.
            itemView = new NewsItem(context, (TweetBeanWrapper) getItem(position));
        } else {
            switch (type) {
                case TYPE_EXTEND:
                    itemView = new ExtendListItem(context);
                    break;
                case TYPE_AD:
                    itemView = new ADListItem(context);
                    break;
                case TYPE_NAVIGATION:
                    itemView = new TweetNavigationItem(context);
                    break;
                case TYPE_TAG:
                    itemView = new TweetTagItem(context);
                    break;
                case TYPE_NOTE:
                    itemView = new NoteItem(context);
                    break;
                case TYPE_NEWS_LIST:
                    itemView = new NewsListItem(context);
                    break;
                case TYPE_CHECK_MORE:
                    itemView = new CheckMoreItem(context);
                    break;
                case TYPE_DATING:
                    itemView = new DatingItem(context);
                    break;
                case TYPE_SUMMARY:
                    // topbarHidden is copied into the view at creation, so summary views created
                    // earlier keep their old setting.
                    final SummaryItemMultiImage item = new SummaryItemMultiImage(context);
                    item.setTopbarHidden(topbarHidden);
                    itemView = item;
                    break;
                case TYPE_RECOMMEND_DATING:
                    itemView = new RecommendDatingThemeItem(context);
                    break;
                case TYPE_LIST:
                    final ListItem listItem = new ListItem(context);
                    listItem.setShowCircle(showCircle);
                    itemView = listItem;
                    break;
            }
        }
        return itemView;
    }

    /**
     * Returns true when the user is not logged in, after sending them to the login flow; false
     * means the caller may go on.
     */
    private boolean redirectIfNotLoggedIn() {
        if (!CommonPrefs.isLoggedIn()) {
            CommonPrefs.requireLogin(activity, "");
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(final View itemView, View clickedView, final Object data, int position) {
        // Stored before any early return so the next notifyDataSetChanged reapplies favour state
        // to this item.
        lastClickedItem = data;
        // Taps on the avatar, name, location or user block open a profile; data types not handled
        // inside fall through to the checks below.
        if (clickedView.getId() == R.id.imgIcon
                || clickedView.getId() == R.id.tvUserName
                || clickedView.getId() == R.id.tvLocation
                || clickedView.getId() == R.id.layoutUser) {
            // Anonymous tweets (is_anonymous equal to one) never open a profile. Nothing opens
            // when the top activity is already UserInfoActivity; this branch always returns.
            if (data instanceof TweetBeanWrapper) {
                // 微约、帖子
                if (((TweetBeanWrapper) data).getInnerBean() instanceof TweetBean
                        && AppUtils.isStringOne(((TweetBean) ((TweetBeanWrapper) data).getInnerBean()).getIs_anonymous())) {
                    // 帖子作者是匿名用户, 无法查看用户信息
                    return;
                }
                if (!CommonPrefs.isLoggedIn()) {
                    CommonPrefs.requireLogin(activity, "");
                } else if (ActivityStack.getInstance().getTopActivity().getClass()
                        != UserInfoActivity.class) {
                    // Avatar and nickname are copied into a fresh UserBean so the profile screen
                    // has something to show before it loads the full user.
                    BaseTweetBean tweet = ((TweetBeanWrapper) data).getInnerBean();
                    UserBean bean = new UserBean();
                    bean.setAvatar(tweet.getAvatar());
                    bean.setNickname(tweet.getNickname());

                    DatingUserInfoActivity.startSafely(activity, tweet.getUid(), bean);
                }
                return;
            }
            if (data instanceof DatingBean) {
                if (!CommonPrefs.isLoggedIn()) {
                    CommonPrefs.requireLogin(activity, "");
                } else {
                    DatingBean datingBean = (DatingBean) data;
                    UserBean bean = new UserBean();
                    bean.setAvatar(datingBean.getAvatar());
                    bean.setNickname(datingBean.getNickname());

                    // The uid is turned into a String by concatenation; the two trailing flags are
                    // passed as given.
                    DatingUserInfoActivity.start(activity, "" + datingBean.getUid(), bean, true, false);
                }
                return;
            }
            // Summary authors open through startSafely, the same entry point used for tweets.
            if (data instanceof SummaryBean) {
                if (!CommonPrefs.isLoggedIn()) {
                    CommonPrefs.requireLogin(activity, "");
                    return;
                }
                final SummaryBean summaryBean = (SummaryBean) data;

                UserBean bean = new UserBean();
                bean.setAvatar(summaryBean.getAvatar());
                bean.setNickname(summaryBean.getNickname());

                DatingUserInfoActivity.startSafely(activity, "" + summaryBean.getUid(), bean);
                return;
            }
        }
        // Deletion asks for confirmation first; the data is cast to TweetBeanWrapper, so this
        // button must only appear on wrapped tweets.
        if (clickedView.getId() == R.id.tvDelete) {// 删除
            if (!redirectIfNotLoggedIn()) {
                MessageDialogs.showNoticeDialog(activity, "确定要删除吗?", new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClick2(MessageDialog dialog) {
                        dialog.dismiss();
                        // The dialog is dismissed before the delete request starts.
                        deleteTweet((TweetBeanWrapper) data);
                    }
                }, true);
            }
        } else if (clickedView.getId() == R.id.layoutZan) {// 点赞
            // Wrapped tweets go to favourTweet, which needs a BaseTweetListItem view; any other
            // data is cast to BaseIdBean and handled by favourItem.
            if (!redirectIfNotLoggedIn()) {
                if (data instanceof TweetBeanWrapper) {
                    favourTweet((BaseTweetListItem) itemView, (TweetBeanWrapper) data);
                } else {
                    favourItem((BaseItemView<BaseIdBean>) itemView, (BaseIdBean) data);
                }
            }
        } else if (clickedView.getId() == R.id.layoutShare) {
            // 分享
            if (data instanceof TweetListItemSource) {
                // Share always works on a BaseIdBean, unwrapped first when the item wraps one.
                ShareDialogActivity.startShare(activity, (BaseIdBean) ((TweetListItemSource) data).getInnerBean());
            } else if (data instanceof BaseIdBean) {
                ShareDialogActivity.startShare(activity, (BaseIdBean) data);
            }
        } else if (data instanceof DatingBean) {
            // Any other tap on a dating entry opens its detail screen.
            DatingDetailActivity.start(activity, (DatingBean) data);
        } else {
            // The bean is read again through getItem(position) and not taken from data, so
            // position must still point at this item.
            if (data instanceof TweetBeanWrapper) {
                // 微约、帖子
                TweetBeanWrapper itemBean = (TweetBeanWrapper) getItem(position);
                // 微约
                if (itemBean.getInnerBean() instanceof TweetBean) {
                    final TweetBean item = (TweetBean) itemBean.getInnerBean();
                    // A tweet linked to a dating entry opens that dating's detail by date_id and
                    // skips the tweet detail.
                    if (item.getExtraDating() != null) {
                        // 微约-关联了约会
                        DatingDetailActivity.startById(clickedView.getContext(), item.getExtraDating().getDate_id());
                    } else {
                        DetailActivity.start(activity, itemBean.getInnerBean());
                    }
                    return;
                } else if (itemBean.getInnerBean() instanceof NewsBean) {
                    // 帖子
                    NewsBean newsBean = (NewsBean) itemBean.getInnerBean();
                    // Action "1" always opens news detail regardless of action_value.
                    if (TextUtils.equals(newsBean.getAction(), "1")) {// 无论action_value是多少，都打开帖子详情
                        DetailActivity.start(activity, newsBean);
                    } else if (TextUtils.equals(newsBean.getAction(), "0")) {
                        // Action "0" with action_value "0" or empty opens the news bean itself;
                        // any other value, for example "12", builds a TweetBean from the news
                        // fields (id, author, images, time, counts) and opens detail as a tweet.
                        // The id comes from the news bean, not from action_value.
                        if (TextUtils.equals(newsBean.getAction_value(), "0") || TextUtils.isEmpty(newsBean.getAction_value())) {// 打开帖子详情
                            DetailActivity.start(activity, newsBean);
                        } else {
                            final TweetBean tweet = new TweetBean();
                            tweet.setId(newsBean.getId());
                            tweet.setUid(newsBean.getUid());
                            tweet.setAvatar(newsBean.getAvatar());
                            tweet.setNickname(newsBean.getNickname());
                            tweet.setImages(newsBean.getImages());
                            tweet.setAddtime(newsBean.getAddtime());
                            tweet.setFavours(newsBean.getFavours());
                            tweet.setComments(newsBean.getComments());

                            DetailActivity.start(activity, tweet);
                        }
                    } else {// 其他: 打开帖子详情
                        // Any action other than "0" or "1", including null, also opens news
                        // detail.
                        DetailActivity.start(activity, newsBean);
                    }
                    return;
                }
            }
            if (data instanceof NewsListBean) {
                //帖子-推荐列表
                NewsListBean bean = (NewsListBean) data;
                // Action "0" opens detail for a recommended news item: a zero action_value keeps
                // this bean's own id, otherwise action_value is the target id. Only title and
                // counts are copied over.
                if (TextUtils.equals(bean.getAction(), "0")) {
                    NewsBean newsBean = new NewsBean();
                    if (AppUtils.isZeroValue(bean.getAction_value())) {// action_value:0-(使用当前帖子id)
                        newsBean.setId(bean.getId());
                    } else {// action_value:推荐的帖子id
                        newsBean.setId(bean.getAction_value());
                    }
                    // 动态信息
                    newsBean.setTitle(bean.getTitle());
                    newsBean.setFavours(bean.getFavours());
                    newsBean.setComments(bean.getComments());

                    DetailActivity.start(activity, newsBean);
                    return;
                } else if (TextUtils.equals(bean.getAction(), "1")) {// 浏览器打开URL
                    // Action "1" treats action_value as a URL; the third argument is passed as
                    // given.
                    WebPageBrowserActivity.start(activity, bean.getAction_value(), true);
                    return;
                }
            }
            // Other NewsListBean actions fall through to here and then to handleItemClick, which
            // takes no action for that class.
            if (data instanceof CheckMoreBean) {
                // 查看更多
                if (((CheckMoreBean) data).getType() == 1) {// 更多-帖子列表
                    activity.startActivity(new Intent(activity, NewsActivity.class));
                } else if (((CheckMoreBean) data).getType() == 2) {// 更多-标签列表
                    activity.startActivity(new Intent(activity, AllTagActivity.class));
                }
            } else {
                // Summaries are marked as clicked only when handleItemClick reports success, so a
                // failed dating id parse leaves them unmarked.
                boolean success = handleItemClick(data, activity);
                if (data instanceof SummaryBean) {
                    // A non-numeric summary id is stored as 0.
                    final int id = AppUtils.parseIntOrDefault(((SummaryBean) data).getId(), 0);
                    if (success) {
                        ClickedSummaryCache.add(id);
                        // A summary view tapped directly is rebound at once; otherwise the whole
                        // list is refreshed 750 ms later on a Handler tied to the calling thread's
                        // looper.
                        if (clickedView instanceof SummaryItemMultiImage) {
                            ((SummaryItemMultiImage) clickedView).bind(data);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            }, 750);
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据item的action进行跳转
     */
    public static boolean handleItemClick(Object object, Context context) {
        // Only AdBean, ExtendBean and SummaryBean (directly or inside a TextBeanWrapper) are acted
        // on; any other object returns true with no action.
        if (object instanceof TextBeanWrapper) {
            object = ((TextBeanWrapper) object).getInnerBean();
        }

        if (object instanceof AdBean ||
                object instanceof ExtendBean ||
                object instanceof SummaryBean) {
            String action;
            String actionValue;
            if (object instanceof AdBean) {
                action = ((AdBean) object).getAction();
                actionValue = ((AdBean) object).getAction_value();
            } else if (object instanceof ExtendBean) {
                action = ((ExtendBean) object).getAction();
                actionValue = ((ExtendBean) object).getAction_value();
            } else if (object instanceof SummaryBean) {
                action = ((SummaryBean) object).getAction();
                actionValue = ((SummaryBean) object).getAction_value();
            } else {
                MessageDialogs.showShortToast("error");
                return false;
            }
            // A missing or non-numeric action becomes -1; that and any code outside 1 to 7 fall
            // out of the switch with no action but still return true.
            switch (AppUtils.parseIntOrDefault(action, -1)) {
                case 1:// 1-微约详情
                    // Case 1 overwrites the bean's own id with action_value, so the clicked item
                    // is changed in place and its share bean carries the target id.
                    TweetBean tweetBean = new TweetBean();
                    tweetBean.setId(actionValue);
                    if (object instanceof SummaryBean) {
                        tweetBean.setFavours(((SummaryBean) object).getFavours());
                    }
                    ((BaseIdBean) object).setId(actionValue);
                    // Open DetailActivity instances are finished first, so a single tweet detail
                    // stays on the stack after this start.
                    ActivityStack.getInstance().finishActivitiesOfClass(DetailActivity.class);
                    Intent intent = new Intent(context, DetailActivity.class);
                    // Both extras are read by DetailActivity: the first holds the new tweet bean,
                    // the second the source bean for sharing.
                    intent.putExtra("EXTRA_BEAN", tweetBean);
                    intent.putExtra("EXTRA_BEAN_FOR_SHARE", (BaseIdBean) object);
                    context.startActivity(intent);
                    break;
                case 2:// 2-文章详情
                    ((BaseIdBean) object).setId(actionValue);
                    ArticleDetailActivity.start(context, (BaseIdBean) object);
                    break;
                case 3:// 3-连接到url
                    // Placeholders are filled only for summaries of a logged-in user: with user id
                    // 42, "a{$uid}b" becomes "a42b". {token} is replaced the same way with the
                    // session token. Ads and extends pass the URL unchanged.
                    if (object instanceof SummaryBean && CommonPrefs.isLoggedIn()) {
                        if (actionValue.contains("{$uid}")) {
                            actionValue = actionValue.replace("{$uid}", CommonPrefs.getUserId());
                        }
                        if (actionValue.contains("{token}")) {
                            actionValue = actionValue.replace("{token}", CommonPrefs.getToken());
                        }
                    }
                    context.startActivity(TweetWebPageBrowserActivity.createIntent(context, actionValue, (BaseIdBean) object));
                    break;
                case 4:// 4-约会详情
                    // The dating id must parse as an integer; a value such as "abc" shows an error
                    // toast and returns false, the only way this method returns false.
                    try {
                        DatingDetailActivity.startById(context, Integer.valueOf(actionValue));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        MessageDialogs.showShortToast("error");
                        return false;
                    }
                    break;
                case 5:
                    // The action_value is passed straight to the tag router as the tag.
                    IntentRouter.openTag(context, actionValue);
                    break;
                case 6:// 6-邀请
                    context.startActivity(new Intent(context, InviteActivity.class));
                    break;

                case 7:
                    // 约会主题
                    context.startActivity(DatingThemeActivity.createIntent(context, actionValue));
                    break;
            }
        } else {
            // Unsupported objects count as success, so callers cannot tell them apart from handled
            // ones.
            return true;
        }
        return true;
    }

    /**
     * 赞/顶
     */
    public void favourTweet(final BaseTweetListItem itemView, final TweetBeanWrapper data) {
        // Already favoured items only get a toast, and a logged-out user is sent to log in;
        // otherwise the bean is favoured locally and the same view is rebound.
        final BaseTweetBean item = data.getInnerBean();
        if (FavourHelper.isFavoured(item)) {
            MessageDialogs.showShortToast(AppUtils.getStringById(R.string.favoured_already));
        } else if (!CommonPrefs.isLoggedIn()) {
            CommonPrefs.requireLogin(activity, "");
        } else {
            FavourHelper.favour(item, allowFavour);
            // The global ImageHelper.imageEnabled flag is cleared only around this synchronous
            // rebind and set back to true afterwards, not to its earlier value.
            ImageHelper.imageEnabled = false;
            itemView.bindData(data);
            ImageHelper.imageEnabled = true;
        }
    }

    /**
     * 赞/顶 (非帖子条目)
     */
    @SuppressWarnings("unchecked")
    public void favourItem(BaseItemView itemView, final BaseIdBean data) {
        // Same flow as favourTweet for plain beans; a ListItem refreshes only its comment area
        // through bindComment, which requires data to be a ListBean.
        if (FavourHelper.isFavoured(data)) {
            MessageDialogs.showShortToast(AppUtils.getStringById(R.string.favoured_already));
        } else if (!CommonPrefs.isLoggedIn()) {
            CommonPrefs.requireLogin(activity, "");
        } else {
            FavourHelper.favour(data, allowFavour);
            // The image flag toggling matches favourTweet: it is off only for the rebind just
            // below.
            ImageHelper.imageEnabled = false;
            if (itemView instanceof ListItem) {
                ((ListItem) itemView).bindComment((ListBean) data);
            } else {
                itemView.setBean(data);
            }
            ImageHelper.imageEnabled = true;
        }
    }

    /**
     * 删除帖子
     *
     * @param data 帖子
     */
    private void deleteTweet(final TweetBeanWrapper data) {
        // Deletion and any list update after it are handled by UserActions; no callback is passed.
        UserActions.deleteTweet(activity, data, null);
    }

    @Override
    public void notifyDataSetChanged() {
        // A bean that is itself favourable and a tweet wrapper's inner bean both get locally
        // stored favour state reapplied before the base adapter redraws.
        if (lastClickedItem instanceof FavourHelper.FavourInterface) {
            FavourHelper.applyLocalFavour((SerializableBean) lastClickedItem);
        }
        if (lastClickedItem instanceof TweetBeanWrapper) {
            // 如果是帖子(评论)
            FavourHelper.applyLocalFavour(((TweetBeanWrapper) lastClickedItem).getInnerBean());
        }
        // Runs after the favour state is reapplied, so redrawn rows show the updated counts.
        super.notifyDataSetChanged();
    }
}
