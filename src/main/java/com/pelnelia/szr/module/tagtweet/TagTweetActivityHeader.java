/*
 * Header view for the tag screen: it inflates its own layout, and setUp fills the title, optional
 * description and cover from a TagBean. setUp may be called repeatedly as fresh tag data arrives.
 * A pre-draw listener keeps the cover height equal to the fade layer's, and lastCover makes
 * colours and image reapply only when the cover changes.
 */
package com.pelnelia.szr.module.tagtweet;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.tagtweet.bean.TagBean;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ImageHelper;

public class TagTweetActivityHeader extends FrameLayout {

    @Bind(R.id.imgCover)
    ImageView imgCover;
    @Bind(R.id.tvTitle)
    EmojiconTextView tvTitle;
    @Bind(R.id.tvText)
    EmojiconTextView tvText;

    @Bind(R.id.layoutFade)
    LinearLayout layoutFade;

    public TagTweetActivityHeader(Context context) {
        super(context);
        init(context);
    }

    public TagTweetActivityHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Starts as a non-empty value that differs from null and from an empty cover, so the first
     * setUp applies the cover styling unless the cover equals this exact string.
     */
    private String lastCover = "aaa";

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.tag_tweet_activity_header, null);
        addView(v);
        // Binding after addView lets ButterKnife find the inflated children inside this frame.
        ButterKnife.bind(this);

        tvTitle.setText("");
        tvText.setText("");
        tvText.setVisibility(View.GONE);

        ViewTreeObserver vto = layoutFade.getViewTreeObserver();

        // keep the cover image as tall as the fade layer above it
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Resizing only on a mismatch avoids requesting layout on every frame, and
                // returning true lets the draw go ahead.
                if (imgCover.getLayoutParams().height != layoutFade.getHeight()) {
                    imgCover.getLayoutParams().height = layoutFade.getHeight();
                    imgCover.requestLayout();
                }

                return true;
            }

        });
    }


    public void setUp(TagBean tagBean) {
        // An empty name keeps the title already shown, so a reply without a name does not blank
        // the header.
        if (!TextUtils.isEmpty(tagBean.getName())) {
            tvTitle.setText(tagBean.getName());
        }

        if (!TextUtils.isEmpty(tagBean.getDescription())) {
            tvText.setVisibility(View.VISIBLE);
            tvText.setText(tagBean.getDescription());
        }else {
            tvText.setVisibility(View.GONE);
        }

        // A null or empty cover counts as a value too, so going from an image to no cover also
        // reapplies the styling.
        if (!TextUtils.equals(lastCover, tagBean.getCover())) {
            // With an image the fade layer becomes a translucent dark overlay, and without one it
            // is a solid resource colour; the text is white in both cases.
            if (!TextUtils.isEmpty(tagBean.getCover())) {
                ImageHelper.display(tagBean.getCover(), imgCover);

                layoutFade.setBackgroundColor(Color.parseColor("#32000000"));
                int nameColor = AppUtils.getColorById(R.color.white);

                tvTitle.setTextColor(nameColor);
                tvText.setTextColor(nameColor);
            } else {
                layoutFade.setBackgroundColor(AppUtils.getColorById(R.color.aquamarine));
                int nameColor = AppUtils.getColorById(R.color.white);
                tvTitle.setTextColor(nameColor);
                tvText.setTextColor(nameColor);
            }

            lastCover = tagBean.getCover();
        }
    }
}
