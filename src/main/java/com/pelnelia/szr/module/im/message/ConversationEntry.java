package com.pelnelia.szr.module.im.message;

import android.content.Context;

/**
 * 会话实体接口
 */
public interface ConversationEntry {
    /**
     * 会话排序值
     */
    int getSortOrder();

    /**
     * 打开聊天窗口
     */
    void openChat(Context activity);

    /**
     * 获取会话ID
     */
    String getIdentifier();

    /**
     * 获取显示的昵称
     */
    String getDisplayName();

    /**
     * 获取会话的摘要
     */
    String getSummary();

    /**
     * 头像链接
     */
    String getAvatarUrl();
}
