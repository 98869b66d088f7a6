/*
 * Runs a 30-second countdown in one-second steps on a text button. start blocks clicks, saves the
 * button's background and text, and swaps in a disabled background. Each tick writes the remaining
 * seconds into the label, and finish puts back the saved text, background and clickability.
 */
package com.pelnelia.szr.module.login;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.utils.CountdownTimer;

/**
 * 短信验证码倒计时
 */
public class AuthCodeTimer extends CountdownTimer {
    private static int DEFAULT_SECONDS = 30;
    private Drawable originalBackground;
    private String originalText;
    private TextView button;

    public AuthCodeTimer(TextView button) {
        super(DEFAULT_SECONDS * 1000, 1000);
        this.button = button;
    }

    @Override
    public synchronized CountdownTimer start() {
        button.setClickable(false);
        originalBackground = button.getBackground();
        originalText = button.getText().toString();
        button.setBackgroundResource(R.drawable.login_getauth_btn_disable_bg);
        return super.start();
    }

    @Override
    public void onTick(long millisUntilFinished, int percent) {
        // Integer division drops the fraction, so 29500 ms left shows as 29s.
        button.setText("获取验证码(" + millisUntilFinished / 1000 + "s)");
    }

    @Override
    public void onFinish() {
        button.setText(originalText);
        button.setClickable(true);
        button.setBackgroundDrawable(originalBackground);
    }
}
