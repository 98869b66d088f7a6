/*
 * Hands out one shared wrapper for the chat user table and one for the chat group table. Each is
 * built on first request from the DAO in DatabaseManager's session and then reused. The getters
 * are synchronized, so concurrent first calls build only one instance of each.
 * DatabaseManager.init must already have run, since the session is opened from its stored context
 * and name.
 */
package com.pelnelia.szr.module.common.database;

import com.pelnelia.szr.module.common.db.dao.ChatGroupInfoDao;
import com.pelnelia.szr.module.common.db.dao.ChatUserInfoDao;
import com.pelnelia.szr.module.common.db.repository.ChatGroupInfoDaoExt;
import com.pelnelia.szr.module.common.db.repository.ChatUserInfoDaoExt;

/**
 * 包含{@link ChatUserInfoDaoExt}和{@link ChatGroupInfoDaoExt}
 */
public class ChatDaoProvider {

    private static ChatUserInfoDaoExt chatUserManager;

    private static ChatGroupInfoDaoExt chatGroupManager;

    /**
     * Called only when a wrapper is first built, so the DAO is fetched from the shared session
     * once per table.
     */
    private static synchronized ChatUserInfoDao getChatUserDao() {
        return DatabaseManager.getDaoSession().getChatUserInfoDao();
    }

    private static synchronized ChatGroupInfoDao getChatGroupDao() {
        return DatabaseManager.getDaoSession().getChatGroupInfoDao();
    }

    public static synchronized ChatUserInfoDaoExt getChatUserManager() {
        if (chatUserManager == null) {
            chatUserManager = new ChatUserInfoDaoExt(getChatUserDao());
        }

        return chatUserManager;
    }

    public static synchronized ChatGroupInfoDaoExt getChatGroupManager() {
        if (chatGroupManager == null) {
            chatGroupManager = new ChatGroupInfoDaoExt(getChatGroupDao());
        }

        return chatGroupManager;
    }

}
