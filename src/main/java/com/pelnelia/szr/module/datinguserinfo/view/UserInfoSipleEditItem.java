/*
 * A checkable list row that shows a label in tvText and shows its checked state by showing or
 * hiding imgCheck, through the Checkable methods setChecked, isChecked and toggle.
 */
package com.pelnelia.szr.module.datinguserinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class UserInfoSipleEditItem extends FrameLayout implements Checkable{
	@Bind(R.id.tvText)TextView tvText;
	@Bind(R.id.imgCheck) ImageView imgCheck;
	/**
	 * Starts false, but imgCheck keeps the layout's own visibility until setChecked is first
	 * called.
	 */
	private boolean checked;

	public UserInfoSipleEditItem(Context context, String text) {
		super(context);
		initView(context,null);
		setText(text);
	}

	public UserInfoSipleEditItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context,AttributeSet attrs){
		View view = LayoutInflater.from(context).inflate(R.layout.user_info_simple_edit_list_item,null);
		this.addView(view);
		ButterKnife.bind(this);
	}
	private void setText(String text){
		tvText.setText(text);
	}

	@Override
	public void setChecked(boolean isChecked) {
		checked=isChecked;
		if(checked){
			imgCheck.setVisibility(VISIBLE);
		}else{
			imgCheck.setVisibility(GONE);
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!isChecked());
	}
}
