package com.pelnelia.szr.module.common.db.repository;

import com.pelnelia.szr.module.common.database.GenericDao;
import com.pelnelia.szr.module.common.db.dao.ChatUserInfoDao;
import com.pelnelia.szr.module.common.db.model.ChatUserInfo;

import java.util.List;

/**
 * Chat user profiles kept in the database, keyed by user id ("_id").
 */
public class ChatUserInfoDaoExt extends GenericDao<ChatUserInfo, Long> {

    public ChatUserInfoDaoExt(ChatUserInfoDao dao) {
        super(dao);
    }

    /**
     * where is the SQL after "SELECT ... FROM CHAT_USER_INFO", for example
     * "WHERE _id in (?,?)"; params fill its placeholders in order.
     */
    public List<ChatUserInfo> queryUsers(String where, String[] params) {
        return queryRaw(where, params);
    }

    /**
     * Inserts each profile, or replaces the row that already has its id, in one transaction.
     */
    public void saveUsers(List<ChatUserInfo> users) {
        getInternalDao().insertOrReplaceInTx(users);
    }
}
