// Stand-in for the Tencent IM SDK (com.tencent.TIMMessageDraft), which no registry serves: the unsent
// input kept on a conversation.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessageDraft {

    private final ArrayList<TIMElem> elems = new ArrayList<>();
    private long timestamp = System.currentTimeMillis() / 1000;

    public void addElem(TIMElem elem) {
        elems.add(elem);
    }

    public List<TIMElem> getElems() {
        return new ArrayList<>(elems);
    }

    /**
     * Seconds; the time the draft was set on its conversation.
     */
    public long getTimestamp() {
        return timestamp;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
