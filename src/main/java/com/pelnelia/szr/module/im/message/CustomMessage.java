package com.pelnelia.szr.module.im.message;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.pelnelia.szr.module.im.adapter.ChatMessageAdapter;
import com.pelnelia.szr.utils.CharsetUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A control message that is not shown as a chat row. Its custom element carries JSON such as
 * {"userAction":14,"actionParam":"EIMAMSG_InputStatus_Ing"} (the other side is typing). Anything
 * else, including group tips, video and file elements, reads as INVALID.
 */
public class CustomMessage extends BaseMessage {
    private static final String TAG = "CustomMessage";

    private static final int ACTION_TYPING = 14;
    private static final String PARAM_TYPING = "EIMAMSG_InputStatus_Ing";

    public enum CustomType {INVALID, TYPING}

    private CustomType type = CustomType.INVALID;

    public CustomMessage(TIMMessage message) {
        this.message = message;
        if (message.getElementCount() > 0 && message.getElement(0).getType() == TIMElemType.Custom) {
            parse(((TIMCustomElem) message.getElement(0)).getData());
        }
    }

    /**
     * Builds an outgoing control message of the given type.
     */
    public CustomMessage(CustomType type) {
        this.type = type;
        this.message = new TIMMessage();
        JSONObject json = new JSONObject();
        try {
            if (type == CustomType.TYPING) {
                json.put("userAction", ACTION_TYPING);
                json.put("actionParam", PARAM_TYPING);
            }
        } catch (JSONException e) {
            Log.e(TAG, "build json error", e);
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(CharsetUtils.encode(json.toString(), "UTF-8"));
        this.message.addElement(elem);
    }

    public CustomType getType() {
        return type;
    }

    private void parse(byte[] data) {
        try {
            JSONObject json = new JSONObject(CharsetUtils.decode(data, "UTF-8"));
            if (json.optInt("userAction") == ACTION_TYPING && PARAM_TYPING.equals(json.optString("actionParam"))) {
                type = CustomType.TYPING;
            }
        } catch (JSONException e) {
            Log.e(TAG, "parse json error", e);
        }
    }

    /**
     * Control messages take no space in the list: the row's panels and time header are hidden.
     */
    @Override
    public void bindView(ChatMessageAdapter.ViewHolder holder, Context context) {
        holder.systemMessage.setVisibility(View.GONE);
        holder.beautySystemMessage.setVisibility(View.GONE);
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
    }

    @Override
    public String getSummary() {
        return "";
    }

    @Override
    public void saveToStorage() {

    }
}
