/*
 * Title bar variant whose layout puts two text buttons, tv1 and tv2, in the center. It replaces
 * the base layout through inflateLayout and binds the two fields with ButterKnife in onInit, which
 * the base constructor calls last. Setters then change the buttons' text, background and click
 * listeners.
 */
package com.pelnelia.szr.uilibs.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;

public class TitleBarCenterTwoIcon extends BaseTitleBar {

    /**
     * These fields have no initializers, so the values bound in onInit during the base constructor
     * survive after it returns; an initializer would overwrite them.
     */
    @Bind(R.id.tv1)
    TextView tv1;
    @Bind(R.id.tv2)
    TextView tv2;

    /**
     * Only the attribute constructor exists, and it goes through the base attribute constructor,
     * which ends by calling onInit.
     */
    public TitleBarCenterTwoIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View inflateLayout(LayoutInflater layoutInflater) {
        // Besides tv1 and tv2, this layout must contain titleLayoutLeft, titleLayoutRight and
        // titleLayoutCenter for the base class.
        return layoutInflater.inflate(R.layout.uilib_title_bar_center_two_icon, null);
    }

    @Override
    protected void onInit() {
        ButterKnife.bind(this, rootView);
    }

    /**
     * These listeners go directly on the two buttons and are separate from the base
     * TitleBarListener, which sees only taps on the three area views.
     */
    public void setCenterClickListeners(DebouncedClickListener listener1, DebouncedClickListener listener2){
        tv1.setOnClickListener(listener1);
        tv2.setOnClickListener(listener2);
    }

    public void setCenterBtn1Txt(String txt){
        tv1.setText(txt);
    }

    public void setCenterBtn2Txt(String txt){
        tv2.setText(txt);
    }

    public void setCenterBtn1Bg(int resId){
    	tv1.setBackgroundResource(resId);
    }
    public void setCenterBtn2Bg(int resId){
    	tv2.setBackgroundResource(resId);
    }
}
