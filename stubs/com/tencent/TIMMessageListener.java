// Stand-in for the Tencent IM SDK (com.tencent.TIMMessageListener), which no registry serves: told by
// TIMManager of the messages that arrive for the logged-in user.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {

    /**
     * Called on the main thread with the new messages, oldest first. Returning true stops the
     * listeners registered after this one from seeing them.
     */
    boolean onNewMessages(List<TIMMessage> messages);
}
