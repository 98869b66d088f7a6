// Stand-in for the Tencent IM SDK (com.tencent.TIMConversation), which no registry serves: the messages
// with one peer (a user for C2C, a group id for Group), kept in the process, with unread count, read
// marks and draft. Callbacks run on the main thread.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;
    private final ArrayList<TIMMessage> messages = new ArrayList<>();
    private TIMMessageDraft draft;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Stores the message as the logged-in user's, then calls back: onSuccess with the message,
     * now SendSucc; onError (6014) when no user is logged in, the message kept as SendFail. A
     * message sent again moves to the end.
     */
    public void sendMessage(final TIMMessage message, final TIMValueCallBack<TIMMessage> callBack) {
        final String user = TIMManager.getInstance().getLoginUser();
        synchronized (this) {
            messages.remove(message);
            message.stored(this, user, true);
            message.setStatus(TIMMessageStatus.Sending);
            messages.add(message);
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (user.isEmpty()) {
                    message.setStatus(TIMMessageStatus.SendFail);
                    callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                } else {
                    message.setStatus(TIMMessageStatus.SendSucc);
                    callBack.onSuccess(message);
                }
            }
        });
    }

    /**
     * Sends without storing (for signals such as "typing").
     */
    public void sendOnlineMessage(final TIMMessage message, final TIMValueCallBack<TIMMessage> callBack) {
        final String user = TIMManager.getInstance().getLoginUser();
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (user.isEmpty()) {
                    message.setStatus(TIMMessageStatus.SendFail);
                    callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                } else {
                    message.setStatus(TIMMessageStatus.SendSucc);
                    callBack.onSuccess(message);
                }
            }
        });
    }

    /**
     * Up to count messages older than lastMsg (the newest ones when lastMsg is null), newest first.
     */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callBack) {
        final List<TIMMessage> result = olderThan(count, lastMsg);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(result);
            }
        });
    }

    /**
     * The newest count messages, newest first.
     */
    public List<TIMMessage> getLastMsgs(long count) {
        return olderThan((int) Math.min(count, Integer.MAX_VALUE), null);
    }

    private synchronized List<TIMMessage> olderThan(int count, TIMMessage lastMsg) {
        int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
        if (end < 0) {
            end = messages.size();
        }
        List<TIMMessage> result = new ArrayList<>();
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(messages.get(i));
        }
        return result;
    }

    /**
     * Marks every message read.
     */
    public synchronized void setReadMessage() {
        for (TIMMessage message : messages) {
            message.setRead(true);
        }
    }

    /**
     * Marks read the messages up to and including message (all of them when it is null or not here).
     */
    public synchronized void setReadMessage(TIMMessage message) {
        int end = message == null ? -1 : messages.indexOf(message);
        if (end < 0) {
            end = messages.size() - 1;
        }
        for (int i = 0; i <= end; i++) {
            messages.get(i).setRead(true);
        }
    }

    public synchronized long getUnreadMessageNum() {
        long count = 0;
        for (TIMMessage message : messages) {
            if (!message.isRead()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Keeps the draft, stamped with the current time; null or an empty draft removes it.
     */
    public synchronized void setDraft(TIMMessageDraft draft) {
        if (draft == null || draft.getElems().isEmpty()) {
            this.draft = null;
        } else {
            draft.setTimestamp(System.currentTimeMillis() / 1000);
            this.draft = draft;
        }
    }

    public synchronized TIMMessageDraft getDraft() {
        return draft;
    }

    public synchronized boolean hasDraft() {
        return draft != null;
    }

    synchronized boolean isEmpty() {
        return messages.isEmpty() && draft == null;
    }

    synchronized void addReceived(TIMMessage message, String sender) {
        message.stored(this, sender, false);
        message.setStatus(TIMMessageStatus.SendSucc);
        messages.add(message);
    }

    synchronized boolean removeMessage(TIMMessage message) {
        return messages.remove(message);
    }
}
