package com.pelnelia.szr.module.im.uiview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.im.chat.ViewUtils;
import com.pelnelia.szr.module.im.presentation.view.ChatView;
import com.pelnelia.szr.utils.InputUtils;

/**
 * The input bar at the bottom of the chat: a text field with a send button, a hold-to-talk button
 * for voice clips and a "+" panel with gallery and camera. Everything it does goes to the
 * ChatView given by setChatView. Text and mode set before its view exists are applied once it
 * does.
 */
public class ChatInputPanel extends Fragment {

    public enum InputMode {
        /** No keyboard and no panel open; the text field is shown. */
        NONE,
        /** The text field has the keyboard. */
        TEXT,
        /** The hold-to-talk button replaces the text field. */
        VOICE,
        /** The gallery/camera panel is open. */
        MORE
    }

    private ChatView chatView;

    private TextView btnVoice;
    private EditText etInput;
    private TextView btnHoldToTalk;
    private TextView btnMore;
    private TextView btnSend;
    private View layoutMore;

    private InputMode inputMode = InputMode.NONE;
    private CharSequence pendingText = "";
    /**
     * True while setInputText changes the field, so that change is not sent as typing.
     */
    private boolean settingText = false;
    /**
     * The last state given to onVoiceStateChanged while the talk button is held.
     */
    private int voiceState = 0;
    /**
     * True from a press that started a recording until it is released.
     */
    private boolean recording = false;

    private static final int REQUEST_RECORD_AUDIO = 1;

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_input_panel, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnVoice = (TextView) view.findViewById(R.id.btnVoice);
        etInput = (EditText) view.findViewById(R.id.etInput);
        btnHoldToTalk = (TextView) view.findViewById(R.id.btnHoldToTalk);
        btnMore = (TextView) view.findViewById(R.id.btnMore);
        btnSend = (TextView) view.findViewById(R.id.btnSend);
        layoutMore = view.findViewById(R.id.layoutMore);

        settingText = true;
        etInput.setText(pendingText);
        etInput.setSelection(etInput.length());
        settingText = false;
        etInput.addTextChangedListener(new InputUtils.TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
                if (chatView != null) {
                    chatView.onInputTextChanged(s.toString());
                    if (!settingText && s.length() > 0) {
                        chatView.sendTypingStatus();
                    }
                }
            }
        });
        etInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setInputMode(InputMode.TEXT);
                }
                return false;
            }
        });

        btnVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInputMode(inputMode == InputMode.VOICE ? InputMode.TEXT : InputMode.VOICE);
            }
        });
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInputMode(inputMode == InputMode.MORE ? InputMode.NONE : InputMode.MORE);
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatView != null && etInput.length() > 0) {
                    chatView.sendTextMessage();
                }
            }
        });
        view.findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInputMode(InputMode.NONE);
                if (chatView != null) {
                    chatView.openGallery();
                }
            }
        });
        view.findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInputMode(InputMode.NONE);
                if (chatView != null) {
                    chatView.openCamera();
                }
            }
        });
        btnHoldToTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTalkButtonTouch(event);
                return true;
            }
        });

        applyInputMode();
        updateSendButton();
    }

    /**
     * Press starts recording; moving off the button asks to cancel (state 1) and back on again
     * (state 0); releasing on the button sends, releasing off it cancels.
     */
    private void onTalkButtonTouch(MotionEvent event) {
        if (chatView == null) {
            return;
        }
        if (event.getAction() != MotionEvent.ACTION_DOWN && !recording) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without the microphone permission nothing is recorded: ask for it first, the
                // next press records.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    recording = false;
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                    return;
                }
                recording = true;
                voiceState = 0;
                btnHoldToTalk.setPressed(true);
                btnHoldToTalk.setText("松开 结束");
                chatView.startVoiceRecording();
                break;
            case MotionEvent.ACTION_MOVE: {
                int state = ViewUtils.isTouchInside(btnHoldToTalk, event) ? 0 : 1;
                if (state != voiceState) {
                    voiceState = state;
                    chatView.onVoiceStateChanged(state);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                recording = false;
                btnHoldToTalk.setPressed(false);
                btnHoldToTalk.setText("按住 说话");
                if (ViewUtils.isTouchInside(btnHoldToTalk, event)) {
                    chatView.finishVoiceRecording();
                } else {
                    chatView.cancelVoiceRecording();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                recording = false;
                btnHoldToTalk.setPressed(false);
                btnHoldToTalk.setText("按住 说话");
                chatView.cancelVoiceRecording();
                break;
            default:
                break;
        }
    }

    public CharSequence getInputText() {
        return etInput == null ? pendingText : etInput.getText();
    }

    public void setInputText(String text) {
        if (etInput == null) {
            pendingText = text;
            return;
        }
        settingText = true;
        etInput.setText(text);
        etInput.setSelection(etInput.length());
        settingText = false;
    }

    public void setInputMode(InputMode mode) {
        inputMode = mode;
        if (etInput != null) {
            applyInputMode();
        }
    }

    private void applyInputMode() {
        boolean voice = inputMode == InputMode.VOICE;
        etInput.setVisibility(voice ? View.GONE : View.VISIBLE);
        btnHoldToTalk.setVisibility(voice ? View.VISIBLE : View.GONE);
        btnVoice.setText(voice ? "键盘" : "语音");
        layoutMore.setVisibility(inputMode == InputMode.MORE ? View.VISIBLE : View.GONE);

        InputMethodManager imm = (InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMode == InputMode.TEXT) {
            etInput.requestFocus();
            imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
        } else {
            etInput.clearFocus();
            imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        }
        updateSendButton();
    }

    /**
     * Send replaces "+" while there is text to send in the text mode.
     */
    private void updateSendButton() {
        boolean canSend = inputMode != InputMode.VOICE && etInput.length() > 0;
        btnSend.setVisibility(canSend ? View.VISIBLE : View.GONE);
        btnMore.setVisibility(canSend ? View.GONE : View.VISIBLE);
    }
}
