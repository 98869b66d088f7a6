/*
 * A SwitchButtonBase whose content is a single image filling the view, which swaps between two
 * mipmap images as the base reports checked and unchecked states. Its public setCheck and isOff
 * both invert the base state.
 */
package com.pelnelia.szr.module.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.SwitchButtonBase;
import com.pelnelia.szr.utils.ViewUtil;

public class SwitchButtonAgreement extends SwitchButtonBase {

	public SwitchButtonAgreement(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	ImageView imageView; 
	@Override
	protected View createContentView(Context context, AttributeSet attrs) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.uilib_switch_button_ios, null);
		imageView = (ImageView) view.findViewById(R.id.btnImg);
		
		// MATCH_PARENT on both sides with FIT_CENTER scales the image to the view while keeping
		// its aspect ratio.
		ViewUtil.setWidth(imageView, ViewGroup.LayoutParams.MATCH_PARENT);
		ViewUtil.setHeight(imageView, ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return view;
	}
	/**
	 * 打开状态, 显示未选中的图片.
	 */
	@Override
	protected void onChecked() {
		imageView.setImageResource(R.mipmap.wei_xuan_zhong);
	}

	/**
	 * 关闭状态, 显示选中的图片.
	 */
	@Override
	protected void onUnchecked() {
		imageView.setImageResource(R.mipmap.xuan_zhong);
	}
	public void setCheck(boolean check){
		// setCheck(true) calls setChecked(false), and isOff is true while isChecked is false, so
		// the two methods work as a pair.
		setChecked(!check);
	}
	public boolean isOff() {
		return !isChecked();
	}

}
