/*
 * Builds one DAO per table for a session, each on a clone of the config DaoMaster registered, with
 * an identity scope of the requested type. Each DAO gets this session, and each is registered
 * against its entity class so the generic session methods can reach it.
 */
package com.pelnelia.szr.module.common.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.pelnelia.szr.module.common.db.model.ChatGroupInfo;
import com.pelnelia.szr.module.common.db.model.ChatUserInfo;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per entity for a session opened by {@link DaoMaster#newSession()}. Each DAO works
 * on its own copy of the master's config, so sessions keep separate identity scopes.
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chatUserInfoDaoConfig;
    private final DaoConfig chatGroupInfoDaoConfig;

    private final ChatUserInfoDao chatUserInfoDao;
    private final ChatGroupInfoDao chatGroupInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // initIdentityScope must run on the clone before the DAO is built, since the DAO takes its
        // identity scope from its config.
        chatUserInfoDaoConfig = daoConfigMap.get(ChatUserInfoDao.class).clone();
        chatUserInfoDaoConfig.initIdentityScope(type);

        chatGroupInfoDaoConfig = daoConfigMap.get(ChatGroupInfoDao.class).clone();
        chatGroupInfoDaoConfig.initIdentityScope(type);

        chatUserInfoDao = new ChatUserInfoDao(chatUserInfoDaoConfig, this);
        chatGroupInfoDao = new ChatGroupInfoDao(chatGroupInfoDaoConfig, this);

        // Registering by entity class lets AbstractDaoSession's insert, load and delete find the
        // right DAO from the entity alone.
        registerDao(ChatUserInfo.class, chatUserInfoDao);
        registerDao(ChatGroupInfo.class, chatGroupInfoDao);
    }

    public void clear() {
        // Empties only the entities cached in this session's scopes; rows in the database are
        // untouched, and later loads read them again.
        chatUserInfoDaoConfig.getIdentityScope().clear();
        chatGroupInfoDaoConfig.getIdentityScope().clear();
    }

    public ChatUserInfoDao getChatUserInfoDao() {
        return chatUserInfoDao;
    }

    public ChatGroupInfoDao getChatGroupInfoDao() {
        return chatGroupInfoDao;
    }

}
