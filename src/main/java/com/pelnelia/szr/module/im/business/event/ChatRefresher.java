package com.pelnelia.szr.module.im.business.event;

import java.util.Observable;

/**
 * Tells its observers that conversations changed outside a new incoming message (a chat was
 * read, a message was sent, a draft was kept), so a conversation list reloads. The observers get
 * no data argument.
 */
public class ChatRefresher extends Observable {

    private static ChatRefresher instance = new ChatRefresher();

    private ChatRefresher() {
    }

    public static ChatRefresher getInstance() {
        return instance;
    }

    public void onRefresh() {
        setChanged();
        notifyObservers();
    }
}
