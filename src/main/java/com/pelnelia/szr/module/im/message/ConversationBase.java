package com.pelnelia.szr.module.im.message;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tencent.TIMConversationType;
import com.pelnelia.szr.module.common.db.model.ChatUserInfo;
import com.pelnelia.szr.module.im.chat.UserInfoUtil;
import com.pelnelia.szr.module.im.uiview.ConversationAvatarView;

/**
 * One row of the conversation list. Rows sort newest first by {@link #getSortOrder()}, the time
 * of the latest message or draft.
 */
public abstract class ConversationBase implements ConversationEntry, Comparable<ConversationBase> {

    /**
     * C2C or Group. For C2C the peer is the other user's id, for Group the group id.
     */
    protected TIMConversationType type;
    protected String peer;
    /**
     * The last title computed by getTitle.
     */
    protected String title;

    public abstract void loadAvatar(ConversationAvatarView view);

    @Override
    public abstract void openChat(Context activity);

    @Override
    public abstract String getSummary();

    public abstract String getTitle();

    public abstract long getUnreadCount();

    public abstract void markAsRead();

    /**
     * Seconds since the epoch, 0 when there is neither a message nor a draft.
     */
    public abstract long getLastActiveTime();

    public abstract TIMConversationType getConversationType();

    /**
     * The last active time in seconds; an int holds it until 2038.
     */
    @Override
    public int getSortOrder() {
        return (int) getLastActiveTime();
    }

    @Override
    public String getIdentifier() {
        return peer;
    }

    @Override
    public String getDisplayName() {
        return getTitle();
    }

    /**
     * The other user's avatar for a C2C chat once the profile is cached; null for a group, whose
     * avatar is drawn from its members by loadAvatar.
     */
    @Override
    public String getAvatarUrl() {
        if (type == TIMConversationType.C2C) {
            ChatUserInfo info = UserInfoUtil.getInstance().getUserInfo(peer);
            return info == null ? null : info.getAvatar();
        }
        return null;
    }

    /**
     * Newer conversations come first.
     */
    @Override
    public int compareTo(@NonNull ConversationBase another) {
        long diff = another.getLastActiveTime() - getLastActiveTime();
        return diff > 0 ? 1 : diff < 0 ? -1 : 0;
    }
}
