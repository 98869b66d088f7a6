package com.pelnelia.szr.module.common.db.repository;

import com.pelnelia.szr.module.common.database.GenericDao;
import com.pelnelia.szr.module.common.db.dao.ChatGroupInfoDao;
import com.pelnelia.szr.module.common.db.model.ChatGroupInfo;

import java.util.List;

/**
 * Group member lists kept in the database, found by group id.
 */
public class ChatGroupInfoDaoExt extends GenericDao<ChatGroupInfo, Long> {

    public ChatGroupInfoDaoExt(ChatGroupInfoDao dao) {
        super(dao);
    }

    /**
     * where is the SQL after "SELECT ... FROM CHAT_GROUP_INFO", for example
     * "WHERE group_id in (?)"; params fill its placeholders in order.
     */
    public List<ChatGroupInfo> queryGroups(String where, String[] params) {
        return queryRaw(where, params);
    }

    /**
     * Adds a new row; the row key is set on the entity afterwards.
     */
    public void insertGroup(ChatGroupInfo group) {
        insert(group);
    }

    /**
     * Writes the entity over the row with its key, so it must come from a query or an insert.
     */
    public void updateGroup(ChatGroupInfo group) {
        update(group);
    }
}
