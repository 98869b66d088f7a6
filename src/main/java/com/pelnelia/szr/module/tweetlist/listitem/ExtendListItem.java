/*
 * List row that shows an extended post: wrapped text laid over a cover image or a gradient banner,
 * plus an optional comment-count row that opens the detail screen. The constructors fix the banner
 * height and keep the cover image's height matched to it. bindData reads a TextBeanWrapper holding
 * an ExtendBean, chooses the comment row's visibility from the bean's action code, and switches
 * the banner between cover and plain background. The comment click checks the inherited bean field
 * before it navigates.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseItemView;
import com.pelnelia.szr.module.detail.DetailActivity;
import com.pelnelia.szr.module.tweetlist.bean.ExtendBean;
import com.pelnelia.szr.module.tweetlist.bean.TextBeanWrapper;
import com.pelnelia.szr.uilibs.component.DelayedLinkMovementMethod;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ScreenUtils;
import com.pelnelia.szr.utils.ViewUtil;
import com.pelnelia.szr.utils.AppUtils;

public class ExtendListItem extends BaseItemView<Object> {


	@Bind(R.id.imgCover)
	ImageView imgCover;
	@Bind(R.id.tvText)
	TextView  tvText;
	@Bind(R.id.tvComment)
	TextView  tvComment;
	@Bind(R.id.layoutFade)
	LinearLayout layoutFade;
	@Bind(R.id.layoutComment)
	protected LinearLayout layoutComment;
	@Bind(R.id.imgComment)
	ImageView imgComment;

	public ExtendListItem(Context context) {
		super(context);
		init(context);
	}

	public ExtendListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}


	/**
	 * Runs after the super constructor has bound the views, and after field initializers, so
	 * commentClickListener is already assigned when it is registered here.
	 */
	private void init(Context context) {
		tvText.setMovementMethod(new DelayedLinkMovementMethod(this));
		setOnClickListener(this);

		layoutComment.setOnClickListener(commentClickListener);
		// The banner is 38% of screen width, for example 1080 px wide gives (int) 410.4 = 410 px.
		ViewUtil.setHeight(layoutFade, (int) (ScreenUtils.getScreenWidth(null) * 0.38f));
		// 封面图高度跟随渐变层高度
		layoutFade.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Compares before writing so requestLayout is only called when the heights differ;
				// an unconditional call would trigger layout on every frame. Returning true lets
				// the draw go ahead.
				if(imgCover.getLayoutParams().height != layoutFade.getHeight()){
					imgCover.getLayoutParams().height = layoutFade.getHeight();
					imgCover.requestLayout();
				}
				return true;
			}
		});

	}



	@Override
	protected int getLayoutId() {
		return R.layout.tweet_list_extend_list_item;
	}

	@Override
	public void bindData(Object mData) {
		super.bindData(mData);
		TextBeanWrapper beanWrapper = (TextBeanWrapper) mData;
		ExtendBean bean = (ExtendBean) beanWrapper.getInnerBean();
		ViewUtil.setTextOrHide(tvText, beanWrapper.getSpannableText());
		// A missing or non-numeric action falls back to 0. A value outside 0 to 3 leaves the
		// comment row's visibility as the previous bind of this recycled view set it.
		int action = AppUtils.parseIntOrDefault(bean.getAction(), 0);
		if(action == 0){
			layoutComment.setVisibility(View.VISIBLE);
			tvComment.setText(bean.getComments() + "");
			layoutComment.setVisibility(View.GONE);
		}else if(action ==1){//跳转到详情的
			layoutComment.setVisibility(View.VISIBLE);
			tvComment.setText(bean.getComments() + "");
		}else if(action ==2){
			layoutComment.setVisibility(View.GONE);
		}else if(action ==3){
			layoutComment.setVisibility(View.GONE);
		}

		// With a cover, a translucent black overlay sits over the image; without one, the drawable
		// background fills the banner. The text is white in both cases.
		if(!TextUtils.isEmpty(bean.getCover())){
			ImageHelper.display(bean.getCover(), imgCover);
			layoutFade.setBackgroundColor(Color.parseColor("#32000000"));
			int textColor = AppUtils.getColorById(R.color.white);
			tvText.setTextColor(textColor);
		}else{
			layoutFade.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_bg));
			int textColor = AppUtils.getColorById(R.color.white);
			tvText.setTextColor(textColor);
		}

	}

	private DebouncedClickListener commentClickListener = new DebouncedClickListener() {
		@Override
		public void onSingleClick(View view) {
			// Does nothing unless the inherited bound data is a TextBeanWrapper wrapping an
			// ExtendBean, so a click that arrives before binding, or on other data, is ignored.
			if (view.equals(layoutComment)) {
				if (bean instanceof TextBeanWrapper) {
					TextBeanWrapper beanWrapper = (TextBeanWrapper) bean;
					if (beanWrapper.getInnerBean() instanceof ExtendBean) {
						DetailActivity.start(getContext(), beanWrapper.getInnerBean());
					}
				}

			}
		}
	};
}
