/*
 * Renders one comment row from a CommentBean: badge, avatar, relative time, nickname and text. The
 * avatar, the name and the whole row all send clicks to this item, and the list adapter tells them
 * apart by the clicked view's id. Anonymous comments get a fixed avatar and a grey name. Rows are
 * reused, so every state set in setBean is also reset in its other branch.
 */
package com.pelnelia.szr.module.detail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseItemView;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.detail.tweetnewsdetail.bean.CommentBean;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.DateTimeUtils;
import com.pelnelia.szr.utils.ImageHelper;

public class CommentListItem extends BaseItemView<CommentBean> {

    @Bind(R.id.imgIcon)
    RoundedImageView imgIcon;

    @Bind(R.id.imgVipIcon)
    ImageView imgVipIcon;

    @Bind(R.id.tvAddTime)
    TextView tvAddTime;

    @Bind(R.id.tvUserName)
    TextView tvUserName;

    @Bind(R.id.tvComment)
    TextView tvComment;

    @Bind(R.id.listDivider)
    View listDivider;

    private final ColorStateList defaultNameColors;

    public CommentListItem(Context context) {
        super(context);

        // The @Bind fields are used right after super(context), so the layout must already be
        // inflated and bound inside the base constructor.
        imgIcon.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        this.setOnClickListener(this);

        // Keeps the layout's own name colours so a reused row that was greyed for an anonymous
        // comment can get them back.
        defaultNameColors = tvUserName.getTextColors();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tweet_detail_comment_list_item;
    }

    @Override
    public void setBean(CommentBean bean) {

        super.setBean(bean);

        CommonPrefs.setBadgeVisibility(imgVipIcon,bean.getVerified() ,bean.getIs_anonymous());

        // The last row hides its divider; INVISIBLE keeps the divider's space, so all rows keep
        // the same height.
        if (position == adapter.getCount() -1) {
            listDivider.setVisibility(View.INVISIBLE);
        }
        else
            listDivider.setVisibility(View.VISIBLE);

        if (AppUtils.isStringOne(bean.getIs_anonymous()))
        {
            imgIcon.setImageResource(R.mipmap.ni_ming_tou_xiang);
        }
        else {
            ImageHelper.display(bean.getAvatar() , imgIcon);
        }

        try {
            // addtime is parsed as a long; a null or non-numeric value throws, and the time is
            // left blank.
            tvAddTime.setText(DateTimeUtils.formatSmartTime(Long.valueOf(bean.getAddtime())));
        }
        catch (Exception e) {
            tvAddTime.setText("");
        }

        if (AppUtils.isStringOne(bean.getIs_anonymous()))
        {
            // Anonymous names are shown in grey, and other names restore the saved colours, since
            // a reused row may carry either state.
            tvUserName.setTextColor(AppUtils.getColorById(R.color.black30));
        }
        else {
            tvUserName.setTextColor(defaultNameColors);
        }

        tvUserName.setText(bean.getNickname());
        tvComment.setText(bean.getText());
    }
}
