/*
 * Shows one page of the four-page dating first-run cover, choosing caption and pictures from the
 * page position, with the last page showing a confirm button instead of the indicator.
 */
package com.pelnelia.szr.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseLazyFragment;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;

public class MainDateFirstRunFragment extends BaseLazyFragment {

	@Bind(R.id.tvText)
	TextView tvText;
	@Bind(R.id.img)
	ImageView img;
	@Bind(R.id.imgIndicator)
	ImageView imgIndicator;
	@Bind(R.id.btnOK)
	TextView btnOK;
	
	/**
	 * Set only for the last page; it decides whether the confirm button appears.
	 */
	DebouncedClickListener clickListener;
	
	public MainDateFirstRunFragment() {
		// Turns off the lazy base class's preload for every cover page.
		preload = false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.main_date_fragment_cover_item;
	}

	@Override
	protected void initData() {
		// Positions 0 to 3 each get a caption and picture; position 3 sets no indicator image
		// because it hides the indicator.
		switch (getPosition()) {
		case 0:
			tvText.setText("约吧，拯救一个人吃喝玩乐");
			img.setImageResource(R.mipmap.dating_first_run_one);
			imgIndicator.setImageResource(R.mipmap.first_dating_indicator1);
			break;
		case 1:
			tvText.setText("人工审核资料+第三方认证  安全");
			img.setImageResource(R.mipmap.dating_first_run_two);
			imgIndicator.setImageResource(R.mipmap.first_dating_indicator2);
			break;
		case 2:
			tvText.setText("真金实银做担保  靠谱");
			img.setImageResource(R.mipmap.dating_first_run_three);
			imgIndicator.setImageResource(R.mipmap.first_dating_indicator3);
			break;
		case 3:
			tvText.setText("活动互相评价  真实");
			img.setImageResource(R.mipmap.dating_first_run_four);
			break;
		default:
			break;
		}
		// At position 3 and above, the button shows only if setClickListener was called before
		// initData; without a listener both views keep their layout visibility.
		if(getPosition()>=3) {
			if(clickListener!=null) {
				btnOK.setVisibility(View.VISIBLE);
				imgIndicator.setVisibility(View.GONE);
				btnOK.setOnClickListener(clickListener); 
			}
		} else {
			imgIndicator.setVisibility(View.VISIBLE);
			btnOK.setVisibility(View.GONE);
		}
	}
	
	public void setClickListener(DebouncedClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
}
