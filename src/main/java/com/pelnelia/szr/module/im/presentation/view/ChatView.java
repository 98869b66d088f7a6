package com.pelnelia.szr.module.im.presentation.view;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

/**
 * The chat screen as ChatPresenter and ChatInputPanel see it.
 */
public interface ChatView {

    /**
     * A new message of this conversation; null asks only for a redraw (a send finished).
     */
    void onMessageReceived(TIMMessage message);

    /**
     * A page of older messages, newest first. firstLoad is true for the page loaded on opening.
     */
    void onMessageListLoaded(List<TIMMessage> messages, boolean firstLoad);

    void clearMessages();

    /**
     * A message was handed to the SDK; its status is Sending until onMessageReceived(null).
     */
    void onMessageSent(TIMMessage message);

    void onSendFailed(int code, String desc, TIMMessage message);

    /**
     * The draft kept for this conversation, given once when the chat opens.
     */
    void onDraftChanged(TIMMessageDraft draft);

    // from the input panel

    void openGallery();

    void openCamera();

    void openFilePicker();

    void sendTextMessage();

    void sendTypingStatus();

    void onInputTextChanged(String text);

    void startVoiceRecording();

    void finishVoiceRecording();

    void cancelVoiceRecording();

    /**
     * 0 while the finger is on the record button, 1 once it has left it (releasing cancels).
     */
    void onVoiceStateChanged(int state);
}
