/*
 * A FrameLayout tag that inflates its item layout into itself and shows text in tvText, taken
 * either from XML attributes or from setText.
 */
package com.pelnelia.szr.module.datinguserinfo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class DatingUserInfoReViewTagView extends FrameLayout{
	@Bind(R.id.tvText)TextView tvText;

	public DatingUserInfoReViewTagView(Context context) {
		super(context);
		initView(context,null);
	}

	public DatingUserInfoReViewTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context,attrs);
	}

	private void initView(Context context,AttributeSet attrs){
		View view = LayoutInflater.from(context).inflate(R.layout.dating_user_info_review_tag_item,null);
		this.addView(view);
		// Bind must come after addView, or tvText cannot be found in the inflated layout.
		ButterKnife.bind(this);
		if(attrs!=null){
			TypedArray array =context.obtainStyledAttributes(attrs,
					R.styleable.TextStyleable);
			// Index 0 is the first TextStyleable attribute; when it is unset, getString gives null
			// and the text is cleared.
			setText(array.getString(0));
			array.recycle();
		}
	}
	public void setText(String text){
		tvText.setText(text);
	}
}
