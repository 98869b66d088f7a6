/*
 * Base for chat message items. Each subclass wraps a TIMMessage in the package-private message
 * field and draws it into a recycled ChatMessageAdapter.ViewHolder. A subclass bindView calls
 * clearContent and bindCommonView to reset the row, choose the left or right bubble by sender and
 * get the container to fill, then calls updateStatus for the send indicators. updateTimeShown must
 * run before binding, because bindCommonView reads the showTime flag it sets. Sender details are
 * resolved lazily and kept in senderInfo by getSenderInfo.
 */
package com.pelnelia.szr.module.im.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.db.model.ChatUserInfo;
import com.pelnelia.szr.module.im.adapter.ChatMessageAdapter;
import com.pelnelia.szr.module.im.chat.UserInfoUtil;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.CharsetUtils;
import com.pelnelia.szr.utils.DateTimeUtils;
import com.pelnelia.szr.utils.ImageHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMessage {
    TIMMessage message;
    private boolean showTime;
    private String subText;
    private ChatUserInfo senderInfo;
    protected final String typeName;

    public BaseMessage(){
        typeName = "Message";
    }
    public abstract void bindView(ChatMessageAdapter.ViewHolder holder, Context context);

    public TIMMessage getMessage() {
        return message;
    }
    public abstract String getSummary(); //获取消息摘要

    /**
     * Resets the parts every row shares and returns the bubble container for the message's side:
     * the right one for own messages, the left one otherwise. The time label reuses systemMessage.
     * Both image views are hidden here, so a subclass that shows an image must re-show it
     * afterwards.
     */
    public RelativeLayout bindCommonView(ChatMessageAdapter.ViewHolder holder) {

        holder.systemMessage.setVisibility(showTime ? View.VISIBLE : View.GONE);
        holder.systemMessage.setTextColor(AppUtils.getColorById(R.color.black30));
        holder.systemMessage.setText(DateTimeUtils.formatSmartTime(message.timestamp()));

        holder.rightImage.setVisibility(View.GONE);
        holder.leftImage.setVisibility(View.GONE);

        holder.beautySystemMessage.setVisibility(View.GONE);

        bindSubText(holder);
        if (message.isSelf()) {
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.VISIBLE);
            holder.rightMessage.setVisibility(View.VISIBLE);
            ImageHelper.display(CommonPrefs.getLastUser().getAvatar(), holder.rightAvatar);
            return holder.rightMessage;
        } else {
            if(getSenderInfo() != null) {
                ImageHelper.display(getSenderInfo().getAvatar(), holder.leftAvatar);
            }
            holder.leftPanel.setVisibility(View.VISIBLE);
            holder.rightPanel.setVisibility(View.GONE);
            bindNickname(holder);
            return holder.leftMessage;
        }
    }

    /**
     * Only the send-state views are touched. A HasDeleted message, or a status with no case, keeps
     * whatever visibility an earlier binding of this recycled holder left.
     */
    public void updateStatus(final ChatMessageAdapter.ViewHolder holder) {
        switch (message.status()) {
            case Sending:
                holder.error.setVisibility(View.GONE);
                holder.sending.setVisibility(View.VISIBLE);

                break;
            case SendSucc:
                holder.error.setVisibility(View.GONE);
                holder.sending.setVisibility(View.GONE);
                break;
            case SendFail:
                holder.error.setVisibility(View.VISIBLE);
                holder.sending.setVisibility(View.GONE);
                holder.leftPanel.setVisibility(View.GONE);
                break;
            case HasDeleted:
                break;
        }
    }

    public void bindNickname(ChatMessageAdapter.ViewHolder holder){
        String senderName = getSenderName();
        // A null nickname counts as empty. INVISIBLE rather than GONE keeps the label's space in
        // the layout.
        if(TextUtils.isEmpty(senderName)){
            holder.sender.setVisibility(View.INVISIBLE);
        }else{
            holder.sender.setText(senderName);
            holder.sender.setVisibility(View.VISIBLE);
        }
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public void recall(){
        if(message != null){
            message.remove();
        }
    }

    public boolean isTimeShown() {
        return showTime;
    }

    /**
     * Timestamps are compared in seconds. With the previous message at 1000 and this one at 1301,
     * the gap of 301 exceeds 300 and the time shows; at 1300 it does not. With no previous message
     * the time always shows.
     */
    public void updateTimeShown(TIMMessage previous){
        if(previous == null){
            showTime = true;
        }else{
            showTime = (message.timestamp() - previous.timestamp()) > 300; // 5分钟显示一次
        }
    }

    public boolean isSendFail(){
        return message.status() == TIMMessageStatus.SendFail;
    }

    /**
     * Each bindCommonView call here runs a full common bind just to reach the container. Because
     * this method hides subTextView, sub text shows only if bindCommonView runs again afterwards.
     */
    protected void clearContent(ChatMessageAdapter.ViewHolder holder){
        bindCommonView(holder).removeAllViews();
        bindCommonView(holder).setOnClickListener(null);
        holder.extraTextView.setText("");
        holder.extraTextView.setVisibility(View.INVISIBLE);
        holder.subTextView.setText("");
        holder.subTextView.setVisibility(View.INVISIBLE);
    }

    public String getSenderName(){
        if(message.getSender() == null){
            return "";
        }
        if(getSenderInfo() != null){
            return senderInfo.getNickname();
        }
        return "";
    }

    /**
     * Looks first to the logged-in user for own messages, then to the user cache keyed by sender
     * id, then to sender data embedded in a custom element. The field keeps the first non-null
     * result; while every source returns null, each call repeats the lookup.
     */
    public ChatUserInfo getSenderInfo() {
        if(senderInfo == null){
            if(isSelf()){
                senderInfo = ChatUserInfo.fromUserBean(CommonPrefs.getLastUser());
            }else{
                loadSenderFromCache();
                if(senderInfo == null){
                    senderInfo = parseSenderInfo();
                }
            }
        }
        return senderInfo;
    }

    public ChatUserInfo loadSenderFromCache(){
        senderInfo = UserInfoUtil.getInstance().getUserInfo(message.getSender());
        return senderInfo;
    }

    /**
     * Takes the first custom element whose UTF-8 payload parses as JSON with a meta_data object
     * holding a from_user_info string, and maps that string to ChatUserInfo with Gson. Elements
     * whose JSON fails to parse are logged and skipped; with no match the result is null.
     */
    public ChatUserInfo parseSenderInfo(){
        ChatUserInfo userInfo = null;

        for(int i=0;i<message.getElementCount();i++){
            if(message.getElement(i).getType() == TIMElemType.Custom){
                String text = CharsetUtils.decode(((TIMCustomElem)message.getElement(i)).getData(), "UTF-8");
                try {
                    JSONObject jsonObject = new JSONObject(text);
                    JSONObject metas = jsonObject.getJSONObject("meta_data");
                    return new Gson().fromJson(metas.getString("from_user_info"), new TypeToken<ChatUserInfo>() {}.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if(userInfo != null) {
            senderInfo = userInfo;
        }

        return userInfo;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    private void bindSubText(ChatMessageAdapter.ViewHolder holder){
        if(subText != null && !subText.equals("")){
            holder.subTextView.setVisibility(View.VISIBLE);
            holder.subTextView.setText(subText);
        } else{
            holder.subTextView.setVisibility(View.INVISIBLE);
        }
    }

    public abstract void saveToStorage();
}
