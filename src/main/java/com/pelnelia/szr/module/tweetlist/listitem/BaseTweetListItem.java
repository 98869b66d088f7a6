/*
 * Base row for tweets in the list. The constructor sets click handlers, builds an image grid sized
 * for the bean's image count, and watches horizontal drags over that grid. bindData fills the hot
 * icon, time, likes, comment count, images and text from a TweetBeanWrapper, and then passes the
 * inner bean to the subclass through bindInnerBean. The grid is created in the constructor, and
 * bindData only passes images into it. downX and horizontalScrolling carry state between the
 * events of one touch gesture.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseItemView;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.tweetlist.TweetImageLayout;
import com.pelnelia.szr.module.tweetlist.bean.BaseIdBean;
import com.pelnelia.szr.module.tweetlist.bean.BaseTweetBean;
import com.pelnelia.szr.module.tweetlist.bean.FavourHelper;
import com.pelnelia.szr.module.tweetlist.bean.TweetBeanWrapper;
import com.pelnelia.szr.uilibs.component.DelayedLinkMovementMethod;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.DateTimeUtils;

/**
 * 推文列表item的基本Tweet内容
 */
public abstract class BaseTweetListItem extends BaseItemView<Object> {

    @Bind(R.id.tvContent)
    protected TextView tvContent;
    @Bind(R.id.tvTime)
    protected TextView tvTime;
    @Bind(R.id.layoutShare)
    protected ViewGroup layoutShare;
    @Bind(R.id.imgHot)
    @Nullable
    ImageView imgHot;
    @Bind(R.id.imgZan)
    ImageView imgZan;
    @Bind(R.id.tvZanNum)
    TextView tvZanNum;
    @Bind(R.id.layoutZan)
    protected ViewGroup layoutZan;
    @Bind(R.id.tvCommentNum)
    TextView tvCommentNum;
    @Bind(R.id.layoutComment)
    protected ViewGroup layoutComment;
    @Bind(R.id.flImgContent)
    FrameLayout flImgContent;

    protected TweetImageLayout imageContent;
    /**
     * The image count imageContent was built for.
     */
    protected int currentImageCount;

    protected int itemType = 0;

    private float downX, downY;

    /**
     * Distance in pixels a finger must move sideways before a drag counts as horizontal; it comes
     * from ViewConfiguration, so it scales with screen density.
     */
    private final float touchSlop;
    // whether a list is scrolling horizontally
    private boolean horizontalScrolling = false;

    public BaseTweetListItem(Context context, TweetBeanWrapper bean) {
        super(context);

        // Relies on super(context) having already inflated and bound the views, because tvContent
        // is used here first.
        tvContent.setMovementMethod(new DelayedLinkMovementMethod(this));

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        setOnClickListener(this);
        layoutShare.setOnClickListener(this);
        layoutZan.setOnClickListener(this);
        layoutComment.setOnClickListener(this);

        // The grid is sized for the bean passed to the constructor; getImageCount returns 0 for a
        // null bean or an empty image list.
        addImageContent(context, getImageCount(bean));

        // Once the finger has moved more than touchSlop sideways, the row asks its parent to stop
        // intercepting touches, so the drag stays with the image area instead of scrolling the
        // list.
        flImgContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    // UP and CANCEL end the gesture and let the parent intercept again; without
                    // this reset, the next gesture would start already marked as horizontal.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (horizontalScrolling) {
                            horizontalScrolling = false;
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float curX = event.getX();
                        // Only the x offset from the down point is tested. For example, with
                        // touchSlop 24, a down at x=100 and a move to x=130 give 30 > 24, so the
                        // drag becomes horizontal and stays so until UP or CANCEL.
                        float curXOffset = Math.abs(curX - downX);

                        if (!horizontalScrolling) {
                            if (curXOffset > touchSlop) {
                                horizontalScrolling = true;
                            }
                        }

                        if (horizontalScrolling) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    // DOWN, MOVE, UP and CANCEL return true, which keeps the rest of the gesture
                    // coming to this listener; other actions return false.
                    default:
                        return false;
                }
                return true;
            }
        });
    }


    /**
     * Maps the is_hot value to a badge. A value that parses to 0 hides the badge, 1 to 6 pick one
     * of six icons, and any other number shows the tweet_hot icon. A null view, as with a layout
     * lacking imgHot, does nothing.
     */
    public static void setHotIcon(ImageView imgHot, String iconType) {
        if (imgHot == null) {
            return;
        }
        int typeInt = AppUtils.parseIntOrDefault(iconType, 0);
        if (typeInt == 0) {
            imgHot.setVisibility(INVISIBLE);
        } else {
            imgHot.setVisibility(VISIBLE);
        }
        switch (typeInt) {
            case 1:
                imgHot.setImageResource(R.mipmap.tweet_hot);
                break;
            case 2:
                imgHot.setImageResource(R.mipmap.tweet_youliao);
                break;
            case 3:
                imgHot.setImageResource(R.mipmap.tweet_chaozan);
                break;
            case 4:
                imgHot.setImageResource(R.mipmap.tweet_jingbao);
                break;
            case 5:
                imgHot.setImageResource(R.mipmap.tweet_xiaoniao);
                break;
            case 6:
                imgHot.setImageResource(R.mipmap.tweet_youqu);
                break;
            default:
                imgHot.setImageResource(R.mipmap.tweet_hot);
                break;
        }
    }

    /**
     * 用于不同表现设置图片的地方，返回图片的数量
     */
    protected int getImageCount(TweetBeanWrapper bean) {
        if (bean != null && !AppUtils.isListEmpty(bean.getImageArrays())) {
            return bean.getImageArrays().size();
        }
        return 0;
    }

    protected void addImageContent(Context context, int imageCount) {
        // Records the count the grid is built for, then adds the new grid as a child of
        // flImgContent.
        currentImageCount = imageCount;
        imageContent = TweetImageLayout.create(context, imageCount);
        flImgContent.addView(imageContent);
    }

    @Override
    public void bindData(Object bean) {

        super.bindData(bean);
        // The bound object must be a TweetBeanWrapper with an inner bean, because both are used
        // without null checks.
        TweetBeanWrapper tweetBean = (TweetBeanWrapper) bean;

        BaseTweetBean baseTweetBean = tweetBean.getInnerBean();

        setHotIcon(imgHot, baseTweetBean.getIs_hot());

        // A pinned tweet (is_top "1" by isStringOne) shows the pinned label instead of a time.
        // Otherwise addtime goes through Long.valueOf, so it must be a decimal number, and
        // DateTimeUtils formats it.
        if(AppUtils.isStringOne(baseTweetBean.getIs_top())) {
            tvTime.setText(AppUtils.getStringById(R.string.is_top));
        }else if(!TextUtils.isEmpty(baseTweetBean.getAddtime()))
            tvTime.setText(DateTimeUtils.formatSmartTime(Long.valueOf(baseTweetBean.getAddtime())));

        bindFavour(imgZan, tvZanNum, baseTweetBean);

        // String concatenation turns the count into text, and any value that AppUtils.isZeroValue
        // flags is shown as "0".
        String commentNum = baseTweetBean.getComments() + "";
        if (AppUtils.isZeroValue(commentNum))
        {
            commentNum = "0";
        }

        tvCommentNum.setVisibility(View.VISIBLE);
        tvCommentNum.setText(commentNum);

        // With no thumbnails the image frame is GONE; otherwise the grid gets the thumbnails along
        // with the full image list.
        if (AppUtils.isListEmpty(tweetBean.getImageThumbArrays()))
            flImgContent.setVisibility(GONE);
        else {
            flImgContent.setVisibility(VISIBLE);
            imageContent.setImages(tweetBean.getImageThumbArrays(), tweetBean.getImageArrays());

        }

        setContent(tweetBean.getSpannableText());

        // Subclass hook that runs last, after all the shared views are filled.
        bindInnerBean(baseTweetBean);
    }

    /**
     * 通用处理点赞的方法。
     */
    public static void bindFavour(ImageView imgZan, TextView tvZanNum, BaseIdBean infterfaceData) {
        // The liked state shows only for a logged-in user; when logged out, every tweet shows the
        // inactive icon and a grey count.
        boolean isFavour = CommonPrefs.isLoggedIn() ? FavourHelper.isFavoured(infterfaceData) : false;
        if (isFavour) {
            imgZan.setImageResource(R.drawable.favor_active);
            tvZanNum.setTextColor(AppUtils.getColorById(R.color.aquamarine));
        } else {
            imgZan.setImageResource(R.drawable.favor_inactive);
            tvZanNum.setTextColor(AppUtils.getColorById(R.color.black30));
        }
        // The bean must also implement FavourHelper.FavourInterface, or this cast throws
        // ClassCastException.
        String updateFavoursStr = ((FavourHelper.FavourInterface)infterfaceData).getFavours() + "";
        if (AppUtils.isZeroValue(updateFavoursStr))
        {
            updateFavoursStr = "0";
        }

        tvZanNum.setVisibility(View.VISIBLE);
        tvZanNum.setText(updateFavoursStr);
    }

    protected void setContent(Spannable ssContent) {
        tvContent.setText(ssContent);
    }

    abstract void bindInnerBean(BaseTweetBean baseTweetBean);
}
