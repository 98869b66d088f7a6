/*
 * Fills the post-time, favour-count and comment-count views of one list item from a SummaryBean
 * and wires the favour button. The constructor binds the views through ButterKnife, so bindSummary
 * works only on an instance built from a view holding those ids. Each bindSummary call, and each
 * successful favour click, redraws the favour view from the bean and the login state.
 */
package com.pelnelia.szr.uilibs.component;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.tweetlist.bean.BaseIdBean;
import com.pelnelia.szr.module.tweetlist.bean.FavourHelper;
import com.pelnelia.szr.module.tweetlist.bean.SummaryBean;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.DateTimeUtils;
import com.pelnelia.szr.utils.MessageDialogs;

public class TweetActionHandler {
    @Bind(R.id.tvPostTime)
    TextView postTimeTv;
    @Bind(R.id.tvFavors)
    TextView favorsTv;
    @Bind(R.id.tvComment)
    TextView commentTv;
    /**
     * Passed to FavourHelper.favour on each favour click; true unless setAnonymous changes it.
     */
    private boolean anonymous = true;
    public TweetActionHandler(View view) {
        ButterKnife.bind(this, view);
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void bindSummary(SummaryBean summary) {
        bindFavor(favorsTv, summary);
        String count = "" + summary.getComments();
        // The count is built by string concatenation, and any string AppUtils.isZeroValue accepts
        // is shown as 0.
        count = AppUtils.isZeroValue(count) ? "0" : count;
        commentTv.setVisibility(View.VISIBLE);
        commentTv.setText(count);
        // An add time that cannot be parsed falls back to 0L before formatting.
        postTimeTv.setText(DateTimeUtils.formatTimeAgo(AppUtils
                .parseLongOrDefault(summary.getAddtime(), 0L)));
    }

    private void bindFavor(final TextView favorView, final BaseIdBean bean) {
        Drawable favor = null;
        // Shown as favoured only for a logged-in user.
        boolean favoured = CommonPrefs.isLoggedIn()
                && FavourHelper.isFavoured(bean);
        if (favoured) {
            favor = favorView.getContext().getResources()
                    .getDrawable(R.drawable.favor_active);
            favorView.setTextColor(AppUtils.getColorById(R.color.aquamarine));
        } else {
            favor = favorView.getContext().getResources()
                    .getDrawable(R.drawable.favor_inactive);
            favorView.setTextColor(0xffb7b7b7);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set first;
        // otherwise the icon would have empty bounds.
        favor.setBounds(0, 0, favor.getMinimumWidth(),
                favor.getMinimumHeight());
        favorView.setCompoundDrawables(favor, null, null, null);

        // The bean must implement FavourHelper.FavourInterface, or this cast throws
        // ClassCastException.
        String count = "" + ((FavourHelper.FavourInterface) bean).getFavours();
        count = AppUtils.isZeroValue(count) ? "0" : count;
        favorView.setText(count);
        favorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonPrefs.isLoggedIn()) {
                    CommonPrefs.requireLogin(v.getContext(), "");
                    return;
                }

                if (FavourHelper.isFavoured(bean)) {
                    MessageDialogs.showShortToast(AppUtils.getStringById(R.string.favoured_already));
                    return;
                }

                // After favouring, the same view is rebound so its icon, colour and count reflect
                // the new state.
                FavourHelper.favour(bean, anonymous);
                bindFavor(favorView, bean);
            }
        });
    }
}
