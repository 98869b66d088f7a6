/*
 * Recording overlay with an animated microphone and a hint line that switches between the slide-up
 * and release prompts. The constructor inflates voice_sending into this view. It then sets
 * animation_voice as the microphone's background and keeps it as the AnimationDrawable that
 * startAnimation and stopAnimation drive.
 */
package com.pelnelia.szr.module.im.uiview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnelia.szr.R;

public class VoiceSendingView extends RelativeLayout {
    public static final String SLIDE_UP_HINT = "手指上滑，取消发送";
    public static final String RELEASE_HINT = "松开手指，取消发送";
    private AnimationDrawable animation;
    private TextView hintView;

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.voice_sending, this);

        ImageView recordingPic = (ImageView) findViewById(R.id.microphone);
        hintView = (TextView) findViewById(R.id.tvInfo);
        // The background must be set before getBackground is read, and the cast only succeeds if
        // animation_voice is an animation drawable.
        recordingPic.setBackgroundResource(R.drawable.animation_voice);
        animation = (AnimationDrawable) recordingPic.getBackground();
    }

    public void startAnimation() {
        animation.start();
    }

    public void showSlideUpHint(){
        hintView.setText(SLIDE_UP_HINT);
    }

    public void showReleaseHint(){
        hintView.setText(RELEASE_HINT);
    }

    public void stopAnimation() {
        animation.stop();
    }

}
