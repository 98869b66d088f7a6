// Stand-in for the Tencent IM SDK (com.tencent.TIMElem), which no registry serves: one part of a message.
package com.tencent;

public abstract class TIMElem {

    public abstract TIMElemType getType();

    /**
     * Called when the message holding this element is stored (sent or received). Elements that
     * point at a file read it here, so the message keeps its bytes.
     */
    void onStored() {
    }
}
