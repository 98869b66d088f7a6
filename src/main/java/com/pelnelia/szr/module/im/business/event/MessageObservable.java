package com.pelnelia.szr.module.im.business.event;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * Passes every new IM message to its observers, one notifyObservers call per TIMMessage (the
 * data argument is the TIMMessage). It listens to the SDK from its creation on, so TimInitializer
 * and TimLogin create it right after the SDK is set up.
 */
public class MessageObservable extends Observable implements TIMMessageListener {

    private static MessageObservable instance;

    private MessageObservable() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static synchronized MessageObservable getInstance() {
        if (instance == null) {
            instance = new MessageObservable();
        }
        return instance;
    }

    /**
     * Returns false so that listeners added to the SDK after this one are told as well.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        for (TIMMessage message : messages) {
            setChanged();
            notifyObservers(message);
        }
        return false;
    }
}
