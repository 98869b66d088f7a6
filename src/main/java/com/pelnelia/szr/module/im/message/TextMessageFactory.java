/*
 * Turns a text message into a DatingMessage when its first text element is a JSON object whose
 * "type" is "share". Any other JSON object becomes a TextMessage.
 */
package com.pelnelia.szr.module.im.message;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.json.JSONObject;

public class TextMessageFactory {
    public static final String TAG = "MyCustomMessageFactory";

    public static BaseMessage create(TIMMessage timMessage) {
        TIMTextElem elem = findTextElem(timMessage);

        // Any exception is logged and yields null, including text that is not a JSON object and a
        // message with no text element.
        try {
            JSONObject object = new JSONObject(elem.getText());

            String msgType = getJsonString(object, "type");
            BaseMessage baseMessage = null;
            if (TextUtils.equals("share", msgType)) {
                baseMessage = new DatingMessage(timMessage);
            } else { // TODO:有其他类型的自定义消息实现在这里补充
                baseMessage = new TextMessage(timMessage);
            }
            return baseMessage;
        } catch (Exception e) {
            Log.e("MyCustomMessageFactory", "deserialize json error");
        }
        return null;
    }

    /**
     * 返回消息中的第一个 TIMTextElem，没有时返回 null
     */
    private static TIMTextElem findTextElem(TIMMessage message) {
        long count = message.getElementCount();
        for (int i = 0; i < count; i++) {
            TIMElem elem = message.getElement(i);
            if (elem instanceof TIMTextElem)
                return (TIMTextElem) elem;
        }

        return null;
    }

    /**
     * Returns null when the key is missing, so such objects become a TextMessage.
     */
    private static String getJsonString(JSONObject object, String key) {
        try {
            return object.getString(key);
        } catch (Exception e) {
        }
        return null;
    }
}
