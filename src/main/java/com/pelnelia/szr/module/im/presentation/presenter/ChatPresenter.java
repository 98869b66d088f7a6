package com.pelnelia.szr.module.im.presentation.presenter;

import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMValueCallBack;
import com.pelnelia.szr.module.im.business.event.ChatRefresher;
import com.pelnelia.szr.module.im.business.event.MessageObservable;
import com.pelnelia.szr.module.im.presentation.view.ChatView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Talks to the IM conversation of one chat screen: loads its messages page by page, sends, keeps
 * the draft and the read mark, and passes new messages of this conversation to the view.
 */
public class ChatPresenter implements Observer {
    private static final String TAG = "ChatPresenter";

    private static final int PAGE_SIZE = 20;
    /**
     * The other side shows "typing" for 2 s after each signal, so one signal per 1.5 s keeps it
     * shown while the user types.
     */
    private static final long TYPING_INTERVAL_MS = 1500;

    private ChatView view;
    private TIMConversation conversation;

    private boolean loading = false;
    /**
     * False once a page came back shorter than PAGE_SIZE: there is nothing older.
     */
    private boolean hasMore = true;
    private long lastTypingTime = 0;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        this.conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    /**
     * Starts listening for new messages, loads the latest page, marks the conversation read and
     * hands a kept draft to the view.
     */
    public void init() {
        MessageObservable.getInstance().addObserver(this);
        view.clearMessages();
        hasMore = true;
        loadMessages(null);
        conversation.setReadMessage();
        if (conversation.hasDraft()) {
            view.onDraftChanged(conversation.getDraft());
        }
    }

    /**
     * Called when the list is scrolled to its top row, which holds message: the conversation is
     * marked read and the page of messages older than message is loaded.
     */
    public void markAsRead(TIMMessage message) {
        conversation.setReadMessage();
        if (hasMore) {
            loadMessages(message);
        }
    }

    private void loadMessages(@Nullable final TIMMessage last) {
        if (loading) {
            return;
        }
        loading = true;
        conversation.getMessage(PAGE_SIZE, last, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                loading = false;
                Log.e(TAG, "getMessage failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                loading = false;
                hasMore = messages.size() >= PAGE_SIZE;
                view.onMessageListLoaded(messages, last == null);
            }
        });
    }

    /**
     * The view shows the message at once (status Sending) and is asked to redraw when the SDK
     * answers; a failure is reported with its code. Conversation lists are told afterwards.
     */
    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "sendMessage failed. code: " + code + " errmsg: " + desc);
                view.onSendFailed(code, desc, message);
                view.onMessageReceived(null);
                ChatRefresher.getInstance().onRefresh();
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                view.onMessageReceived(null);
                ChatRefresher.getInstance().onRefresh();
            }
        });
        view.onMessageSent(message);
    }

    /**
     * Sends a typing signal as an online message (not stored, not counted as unread), at most once
     * per TYPING_INTERVAL_MS.
     */
    public void sendTyping(TIMMessage message) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastTypingTime < TYPING_INTERVAL_MS) {
            return;
        }
        lastTypingTime = now;
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "sendOnlineMessage failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
            }
        });
    }

    /**
     * Keeps message (the text still in the input) as the conversation's draft; null or a message
     * without elements drops the draft.
     */
    public void setActiveMessage(@Nullable TIMMessage message) {
        conversation.setDraft(null);
        if (message != null && message.getElementCount() > 0) {
            TIMMessageDraft draft = new TIMMessageDraft();
            for (int i = 0; i < message.getElementCount(); i++) {
                draft.addElem(message.getElement(i));
            }
            conversation.setDraft(draft);
        }
    }

    /**
     * The screen goes to the background: everything shown so far counts as read.
     */
    public void pause() {
        conversation.setReadMessage();
    }

    public void destroy() {
        MessageObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof MessageObservable) {
            TIMMessage message = (TIMMessage) data;
            // Only messages of this conversation; the list screen handles the others.
            if (message != null && message.getConversation().getType() == conversation.getType()
                    && TextUtils.equals(message.getConversation().getPeer(), conversation.getPeer())) {
                view.onMessageReceived(message);
                conversation.setReadMessage();
            }
        }
    }
}
