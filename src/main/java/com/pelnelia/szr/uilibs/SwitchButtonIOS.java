/*
 * Switch drawn as a single thumb image, one drawable per state, whose setChecked stores the
 * inverse of its argument, including the attribute value applied by the base constructor.
 */
package com.pelnelia.szr.uilibs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.pelnelia.szr.R;

/**
 * 普通的IOS风格开关按钮
 *
 */
public class SwitchButtonIOS extends SwitchButtonBase {

    public SwitchButtonIOS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Has no initializer, because createContentView sets it during the base constructor.
     */
    ImageView thumbView;

    @Override
    protected View createContentView(Context context, AttributeSet attrs) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.uilib_switch_button_ios, null);
        thumbView = (ImageView) contentView.findViewById(R.id.btnImg);
        thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return contentView;
    }

    @Override
    protected void onChecked() {
        thumbView.setImageResource(R.drawable.uilib_switch_btn_off);
    }

    @Override
    protected void onUnchecked() {
        thumbView.setImageResource(R.drawable.uilib_switch_btn_on);
    }

    @Override
    public void setChecked(boolean checkOn) {
        // setChecked(true) leaves the base flag false and shows uilib_switch_btn_on, so
        // isUnchecked matches the value passed.
        super.setChecked(!checkOn);
    }

    public boolean isUnchecked(){
        return ! isChecked();
    }
}
