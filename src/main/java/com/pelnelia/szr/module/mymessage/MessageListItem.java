/*
 * Renders one reply row. setBean fills the avatar, badge, name, text and relative time from a
 * MessageBean, then shows the quoted source with a prefix chosen by type and colors the name and
 * text by reply type. MessageFragment dispatches row clicks on the same type constants. The
 * constructor registers the item itself as click listener on the icon, the name, the source block
 * and the whole row.
 */
package com.pelnelia.szr.module.mymessage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseItemView;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.datinguserinfo.DatingUserInfoActivity;
import com.pelnelia.szr.module.mymessage.bean.MessageBean;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.utils.DateTimeUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ResourceUtils;

public class MessageListItem extends BaseItemView<MessageBean> {

    /**
     * Values of MessageBean reply_type; in setBean, 0 stands for a reply_type that did not parse
     * as a number.
     */
    public static final int TYPE_BROADCAST = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_SAY = 3;
    public static final int TYPE_FORWARD = 4;
    public static final int TYPE_NEWS_COMMENT = 5;
    public static final int TYPE_EXTEND_COMMENT = 6;
    public static final int TYPE_ARTICLE_COMMENT = 7;

    @Bind(R.id.imgIcon)
    RoundedImageView imgIcon;
    @Bind(R.id.imgVipIcon)
    ImageView imgVipIcon;
    @Bind(R.id.tvUserName)
    TextView tvUserName;
    @Bind(R.id.tvAddTime)
    TextView tvAddTime;
    @Bind(R.id.tvComment)
    TextView tvComment;
    @Bind(R.id.tvSource)
    TextView tvSource;
    @Bind(R.id.layoutCommentWrapper)
    View layoutCommentWrapper;

    @Override
    public void setBean(MessageBean bean) {
        super.setBean(bean);
        // Defaults to 0, so a missing or non-numeric reply_type matches no constant and gets no
        // prefix and no color change.
        int replyType = 0;
        try {
            replyType = Integer.valueOf(bean.getReply_type());
        } catch (Exception ignored) {
        }
        CommonPrefs.setBadgeVisibility(imgVipIcon, bean.getReply_verified(), bean.getIs_anonymous());
        ImageHelper.display(bean.getReply_avatar(), imgIcon);
        tvUserName.setText(bean.getReply_nickname());
        tvComment.setText(bean.getReply_text());
        // reply_time must be numeric, because unlike the guarded reply_type parse, Long.valueOf
        // here throws on anything else.
        tvAddTime.setText(DateTimeUtils.formatSmartTime(Long.valueOf(bean.getReply_time())));
        // The source block appears only when there is quoted text. For example, type 2 with source
        // "hi" shows the comment prefix before "hi", while an unknown type shows "hi" with no
        // prefix.
        if (!TextUtils.isEmpty(bean.getReply_source())) {
            String text = "";
            // FORWARD reuses the broadcast prefix, and the news, extend and article comment types
            // reuse the comment prefix.
            if (replyType == TYPE_BROADCAST) { //广播
                text = "我的广播: ";
            } else if (replyType == TYPE_COMMENT) {// 广播评论
                text = "我的评论: ";
            } else if (replyType == TYPE_SAY) {// 说一说
                text = "我说: ";
            } else if (replyType == TYPE_FORWARD) {
                text = "我的广播: ";
            } else if (replyType == TYPE_NEWS_COMMENT) {
                text = "我的评论: ";
            } else if (replyType == TYPE_EXTEND_COMMENT) {
                text = "我的评论: ";
            } else if (replyType == TYPE_ARTICLE_COMMENT) {
                text = "我的评论: ";
            }

            layoutCommentWrapper.setVisibility(VISIBLE);
            tvSource.setText(text + bean.getReply_source());
        } else {
            // GONE, unlike INVISIBLE, removes the space the block takes, so the row collapses.
            layoutCommentWrapper.setVisibility(GONE);
        }
        // Each branch sets only the colors it names. An unmatched type keeps whatever color the
        // view already had.
        if (replyType == TYPE_BROADCAST) {
            tvUserName.setTextColor(ResourceUtils.getColorById(R.color.charcoalGrey));
            tvComment.setTextColor(ResourceUtils.getColorById(R.color.charcoalGrey));
        } else if (replyType == TYPE_COMMENT || replyType == TYPE_NEWS_COMMENT || replyType == TYPE_EXTEND_COMMENT||replyType==TYPE_ARTICLE_COMMENT) {

            tvUserName.setTextColor(ResourceUtils.getColorById(R.color.charcoalGrey));
            tvComment.setTextColor(ResourceUtils.getColorById(R.color.charcoalGrey));

        } else if (replyType == TYPE_SAY) {// 说一说
            // Within TYPE_SAY, a reply_uid of "0" gets its own name color, separate from every
            // other uid.
            if (TextUtils.equals(bean.getReply_uid(), "0")) {//匿名用户
                tvUserName.setTextColor(ResourceUtils.getColorById(R.color.black30));
                tvComment.setTextColor(ResourceUtils.getColorById(R.color.charcoalGrey));
            } else {//普通用户
                tvUserName.setTextColor(ResourceUtils.getColorById(R.color.blue_4774BA));
                tvComment.setTextColor(ResourceUtils.getColorById(R.color.charcoalGrey));
            }
        } else if (replyType == TYPE_FORWARD) {// 转发
            tvUserName.setTextColor(ResourceUtils.getColorById(R.color.charcoalGrey));
            tvComment.setTextColor(ResourceUtils.getColorById(R.color.gray_797979));
        }
    }

    /**
     * The listeners are set after super(context), by which point the bound view fields must be
     * populated.
     */
    public MessageListItem(Context context) {
        super(context);
        imgIcon.setOnClickListener(clickListener);
        tvUserName.setOnClickListener(clickListener);
        layoutCommentWrapper.setOnClickListener(this);
        imgIcon.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        setOnClickListener(this);
    }


    /**
     * Opens the replier's profile when the bean has a non-zero reply_uid; the
     * DebouncedClickListener base decides when onSingleClick fires.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View clickView) {
            if (bean != null && !ResourceUtils.isNullOrZero(bean.getReply_uid())) {
                //跳转到个人中心
                UserBean userBean = new UserBean();
                userBean.setId(bean.getReply_uid());
                userBean.setAvatar(bean.getReply_avatar());
                userBean.setNickname(bean.getReply_nickname());
                DatingUserInfoActivity.startSafely(getContext(), bean.getReply_uid(), userBean);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.message_list_item;
    }
}
