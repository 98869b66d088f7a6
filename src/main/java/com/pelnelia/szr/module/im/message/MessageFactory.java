/*
 * Chooses the BaseMessage subclass for a received TIMMessage. Messages from the sender id
 * "back_admin" become gray system notices; all others are routed by the type of their first
 * element. Element types not listed yield null, and TextMessageFactory can also return null, so
 * callers must handle a null result.
 */
package com.pelnelia.szr.module.im.message;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.TIMElem;
import com.tencent.TIMMessage;

/**
 * 消息创建工厂类
 */
public class MessageFactory {

    private MessageFactory() {
    }

    /**
     * 创建消息
     * @param message TIMMessage
     */
    public static BaseMessage create(TIMMessage message, @Nullable Context context) {
        if (TextUtils.equals(message.getSender(), "back_admin")) {
            return new SystemMessage(message, SystemMessage.MessageStyle.GRAY, context);
        }

        BaseMessage mMessage = null;
        TIMElem elem = message.getElement(0);

        switch (elem.getType()) {
            case Text:
            case Face:
                // Text and face messages go through TextMessageFactory, which also picks out share
                // cards.
                mMessage = TextMessageFactory.create(message);
                break;
            case Custom:
            case GroupTips:
                mMessage = new CustomMessage(message);
                break;
            case Image:
                mMessage = new ImageMessage(message);
                break;
            case Sound:
                mMessage = new VoiceMessage(message);
                break;
            case Video:
            case File:
                mMessage = new CustomMessage(message);
                break;
            default:
                break;
        }

        return mMessage;
    }
}
