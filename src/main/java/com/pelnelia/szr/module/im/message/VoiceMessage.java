/*
 * Wraps a TIMMessage whose first element is a sound element. It draws a speaker icon plus padding
 * that widens with duration, and plays the sound on tap. Constructors build the element from raw
 * bytes or a file path plus a duration, or wrap an existing message. bindView orders icon and
 * padding by sender, shows the duration label and sets a click listener. playVoice fetches the
 * bytes through getSound, writes them to a new audio file and plays it through the MediaUtil
 * singleton. The icon's AnimationDrawable runs until the completion listener resets it to frame 0.
 */
package com.pelnelia.szr.module.im.message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMValueCallBack;
import com.pelnelia.szr.MyApplication;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.im.adapter.ChatMessageAdapter;
import com.pelnelia.szr.module.im.chat.ChatFileUtils;
import com.pelnelia.szr.module.im.chat.MediaUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceMessage extends BaseMessage {

    private final static String TAG = "VoiceMessage";

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    public VoiceMessage(long duration, byte[] data) {
        this.message = new TIMMessage();
        TIMSoundElem soundElem = new TIMSoundElem();
        soundElem.setData(data);
        soundElem.setDuration(duration);
        this.message.addElement(soundElem);
    }

    public VoiceMessage(long duration, String path) {
        this.message = new TIMMessage();
        TIMSoundElem soundElem = new TIMSoundElem();
        soundElem.setPath(path);
        soundElem.setDuration(duration);
        this.message.addElement(soundElem);
    }

    @Override
    public void bindView(ChatMessageAdapter.ViewHolder parent, Context context) {

        LinearLayout layout = new LinearLayout(MyApplication.getAppInstance());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(MyApplication.getAppInstance());
        // Both drawables must be animation-list resources, because the next line casts the
        // background to AnimationDrawable.
        image.setBackgroundResource(message.isSelf() ? R.drawable.right_voice : R.drawable.left_voice);
        final AnimationDrawable voiceAnimation = (AnimationDrawable) image.getBackground();

        TextView textView = new TextView(MyApplication.getAppInstance());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(MyApplication.getAppInstance().getResources().getColor(isSelf() ? R.color.white : R.color.black));
        // Element 0 is assumed to be a TIMSoundElem; any other type fails this cast.
        long duration = ((TIMSoundElem) message.getElement(0)).getDuration();
        StringBuilder space = new StringBuilder("   ");
        // The cap limits padding to 3 + 30/5 = 9 spaces; a 12-second clip gets 3 + 12/5 = 5
        // spaces.
        if (duration > 30) duration = 30;
        for (int i = 0; i < (int) (duration / 5); i++) {
            space.append(" ");
        }
        textView.setText(space.toString());
        // The icon's 14x18 dp size is converted to pixels with the screen density.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, context.getResources().getDisplayMetrics());
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());

        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(width, height);

        // Own messages put the padding before the icon, others the icon first; setMargins takes
        // pixels, so the 10 gap does not scale with density.
        if (message.isSelf()) {
            layout.addView(textView);
            imageLayoutParams.setMargins(10, 0, 0, 0);
            image.setLayoutParams(imageLayoutParams);
            layout.addView(image);

        } else {
            image.setLayoutParams(imageLayoutParams);
            layout.addView(image);
            textViewParams.setMargins(10, 0, 0, 0);
            textView.setLayoutParams(textViewParams);
            layout.addView(textView);
        }

        clearContent(parent);


        bindCommonView(parent).addView(layout);
        // The listener sits on the content panel, so a tap anywhere in the bubble plays the clip
        // and drives this bubble's animation.
        bindCommonView(parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVoice(voiceAnimation);

            }
        });


        // Uses the uncapped duration followed by two apostrophes, so 45 shows "45''" even though
        // the padding stops at 30.
        String durationLabel = String.valueOf(((TIMSoundElem) message.getElement(0)).getDuration()) + "''";
        if (message.isSelf()) {
            // Only one of the two duration views is set and shown; the other is left as it was.
            parent.selfDurationText.setText(durationLabel);
            parent.selfDurationText.setVisibility(View.VISIBLE);
        } else {
            parent.otherDurationText.setText(durationLabel);
            parent.otherDurationText.setVisibility(View.VISIBLE);
        }
        updateStatus(parent);

    }

    @Override
    public String getSummary() {
        return "[语音]";
    }

    @Override
    public void saveToStorage() {

    }

    private void playVoice(final AnimationDrawable voiceAnimation) {

        ((TIMSoundElem) message.getElement(0)).getSound(new TIMValueCallBack<byte[]>() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(byte[] bytes) {
                writeAndPlay(bytes);
            }

            public void writeAndPlay(byte[] bytes) {
                try {
                    // Each tap fetches the sound again and writes it to a newly created audio
                    // file.
                    File fileFolder = ChatFileUtils.createFile(ChatFileUtils.FileType.AUDIO);
                    FileOutputStream fileOutputStream = new FileOutputStream(fileFolder);
                    try {
                        fileOutputStream.write(bytes);
                    } finally {
                        // The output stream is closed in finally before the same file is reopened
                        // for reading.
                        fileOutputStream.close();
                    }

                    FileInputStream fileInputStream = new FileInputStream(fileFolder);
                    MediaUtil.getInstance().playStream(fileInputStream);
                    voiceAnimation.start();
                    MediaUtil.getInstance().setCompletionListener(new MediaUtil.PlayCompleteListener() {
                        @Override
                        public void onPlayComplete() {
                            // On completion the animation stops and returns to frame 0, so the
                            // icon shows its idle state again.
                            voiceAnimation.stop();
                            voiceAnimation.selectDrawable(0);

                        }
                    });

                } catch (IOException e) {
                }
            }

        });

    }

}
