// Stand-in for the Tencent IM SDK (com.tencent.TIMMessage), which no registry serves: a message made of
// elements. A new message is the user's own; TIMConversation.sendMessage stores and sends it, and
// TIMManager.deliverMessage brings in the messages of others.
package com.tencent;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {

    private static final AtomicLong nextId = new AtomicLong(1);

    private final ArrayList<TIMElem> elems = new ArrayList<>();
    private final long uniqueId = nextId.getAndIncrement();
    private long timestamp = System.currentTimeMillis() / 1000;
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    private boolean self = true;
    private boolean read = true;
    private String sender;
    private TIMConversation conversation;
    private TIMGroupReceiveMessageOpt recvFlag = TIMGroupReceiveMessageOpt.ReceiveAndNotify;

    /**
     * Returns 0 when the element was added, 1 for a null element.
     */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    /**
     * Null when i is out of range.
     */
    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public long getElementCount() {
        return elems.size();
    }

    /**
     * Seconds: creation time, then the time it was sent or received.
     */
    public long timestamp() {
        return timestamp;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * The sender's identifier; null for an own message that was never sent.
     */
    public String getSender() {
        return sender;
    }

    /**
     * The conversation the message was sent or received in; null before that.
     */
    public TIMConversation getConversation() {
        return conversation;
    }

    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return recvFlag;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    /**
     * Deletes the message from its conversation. Returns false when it was in none.
     */
    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        return conversation != null && conversation.removeMessage(this);
    }

    void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    void setRead(boolean read) {
        this.read = read;
    }

    void stored(TIMConversation conversation, String sender, boolean self) {
        this.conversation = conversation;
        this.sender = sender;
        this.self = self;
        this.read = self;
        this.timestamp = System.currentTimeMillis() / 1000;
        for (TIMElem elem : elems) {
            elem.onStored();
        }
    }

    @Override
    public String toString() {
        return "TIMMessage{id=" + uniqueId + ", sender=" + sender + ", status=" + status + ", elems=" + elems.size() + "}";
    }
}
