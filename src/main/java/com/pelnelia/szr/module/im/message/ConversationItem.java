/*
 * Adapts one TIMConversation for the conversation list, giving its title, avatar, summary, unread
 * count and last active time. The constructor copies type and peer from the conversation, and the
 * last message is supplied from outside through setLastMessage. getSummary and getLastActiveTime
 * treat a saved draft the same way: the draft wins only when it is newer than the last message.
 */
package com.pelnelia.szr.module.im.message;

import android.content.Context;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.pelnelia.szr.MyApplication;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.db.model.ChatGroupInfo;
import com.pelnelia.szr.module.common.db.model.ChatUserInfo;
import com.pelnelia.szr.module.im.ChatActivity;
import com.pelnelia.szr.module.im.chat.ChatGroupInfoUtil;
import com.pelnelia.szr.module.im.chat.UserInfoUtil;
import com.pelnelia.szr.module.im.uiview.ConversationAvatarView;

/**
 * 提供会话列表 UI 的相关接口
 */
public class ConversationItem extends ConversationBase {

    private TIMConversation conversation;
    private BaseMessage lastMessage;
    private ChatUserInfo contactInfo;

    /**
     * 构造函数，指定会话
     *
     * @param conversation 会话对象
     */
    public ConversationItem(TIMConversation conversation) {
        this.conversation = conversation;

        type = conversation.getType();
        peer = conversation.getPeer();
    }

    public void setLastMessage(BaseMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public void loadAvatar(ConversationAvatarView view) {
        // One-to-one chats load the peer's avatar. Groups draw the cached member avatars, or the
        // default image when no group info is cached.
        switch (type) {
            case C2C:
                view.setAvatar(peer);
                break;
            case Group:
                String groupId = conversation.getPeer();
                ChatGroupInfo info = ChatGroupInfoUtil.getInstance().getChatGroupInfo(groupId);
                if (info != null) {
                    view.setAvatars(info.getMembersArray());
                } else {
                    view.setImageResource(R.mipmap.image_default);
                }
            default:
                break;
        }
    }

    @Override
    public void openChat(Context activity) {
        ChatActivity.start(activity, peer, type, null);
    }

    @Override
    public String getSummary() {
        // Example: with a draft saved at 100 and a last message at 120, the message summary shows;
        // with a draft at 130, the draft label followed by the draft text shows. Equal timestamps
        // favour the message.
        if (conversation.hasDraft()) {
            TextMessage draftMessage = new TextMessage(conversation.getDraft());
            if (lastMessage != null && lastMessage.getMessage().timestamp() >= conversation.getDraft().getTimestamp()) {
                return lastMessage.getSummary();
            }
            return MyApplication.getAppInstance().getString(R.string.conversation_draft) + draftMessage.getSummary();
        }
        return lastMessage == null ? "" : lastMessage.getSummary();
    }

    @Override
    public String getTitle() {
        // The result is also stored in the inherited title field. Groups fall back to the group id
        // when the cached name is empty, and one-to-one chats fall back to the peer id when no
        // contact info is found.
        if (type == TIMConversationType.Group) {
            String name = ChatGroupInfoUtil.getInstance().getGroupName(peer);
            if (name.equals("")) {
                title = peer;
            } else {
                title = name;
            }
        } else {
            title = peer;
            ChatUserInfo info = loadContactInfo();
            if (info != null) {
                title = info.getNickname();
            }
        }
        return title;
    }

    /**
     * Queries the cache only while contactInfo is still null, so a missing user is looked up again
     * on the next call. Other conversation types always get null back.
     */
    private ChatUserInfo loadContactInfo() {
        if (type == TIMConversationType.C2C
                && contactInfo == null) {
            contactInfo = UserInfoUtil.getInstance().getUserInfo(peer);
            return contactInfo;
        } else {
            return contactInfo;
        }
    }

    @Override
    public long getUnreadCount() {
        return conversation == null ? 0 : conversation.getUnreadMessageNum();
    }

    @Override
    public void markAsRead() {
        if (conversation != null) {
            conversation.setReadMessage();
        }
    }

    @Override
    public long getLastActiveTime() {
        // Picks the newer of the draft and the last message, with ties going to the message. Gives
        // 0 when there is neither a draft nor a last message.
        return conversation.hasDraft() ?
                lastMessage != null && lastMessage.getMessage().timestamp() >= conversation.getDraft().getTimestamp() ?
                        lastMessage.getMessage().timestamp() :
                        conversation.getDraft().getTimestamp() :
                lastMessage == null ? 0 : lastMessage.getMessage().timestamp();
    }

    @Override
    public TIMConversationType getConversationType() {
        return conversation.getType();
    }
}
