/*
 * Maps ChatUserInfo entities to rows of a four-column SQLite table for greenDAO's AbstractDao,
 * which binds values to write a row and reads a cursor to load one. The key is the Long id in
 * "_id"; nickname, avatar and gender are optional text. The column order in createTable must match
 * the Properties ordinals, the bind indexes (one higher) and the cursor offsets (offset plus
 * ordinal), so any change to the columns touches all four. Null fields stay NULL in both
 * directions.
 */
package com.pelnelia.szr.module.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelnelia.szr.module.common.db.model.ChatUserInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAT_USER_INFO", in the form greenDAO 2.1.0's generator gives for
 * {@link ChatUserInfo}. The id is the user id and the primary key "_id".
 */
public class ChatUserInfoDao extends AbstractDao<ChatUserInfo, Long> {

    public static final String TABLENAME = "CHAT_USER_INFO";

    /**
     * Properties of entity ChatUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary-key property, so it is what AbstractDao uses to load, update or delete
         * a user; stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Gender = new Property(3, String.class, "gender", false, "GENDER");
    }

    public ChatUserInfoDao(DaoConfig config) {
        super(config);
    }

    public ChatUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Gender is stored as TEXT like the other fields, so whatever string the entity holds is
        // kept exactly, with no check on its value.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NICKNAME\" TEXT," + // 1: nickname
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"GENDER\" TEXT);"); // 3: gender
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatUserInfo entity) {
        // Clearing first keeps the previous user's values on this reused statement from leaking
        // into columns whose field is null now.
        stmt.clearBindings();

        Long id = entity.getId();
        // With no id the key column is left unbound and SQLite picks the next row id; a user saved
        // with its own id keeps that id as the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(4, gender);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset, without building the whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatUserInfo readEntity(Cursor cursor, int offset) {
        // Columns are read at offset through offset+3 in table order; a NULL cell becomes null,
        // e.g. a user saved without an avatar loads with getAvatar() null, not "".
        ChatUserInfo entity = new ChatUserInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickname
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // gender
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatUserInfo entity, int offset) {
        // Fills an existing entity in place instead of making a new one, with the same offsets and
        // null handling.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGender(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(ChatUserInfo entity, long rowId) {
        // rowId is the row id that SQLite gave the insert; when the entity already had an id it is
        // that same value, so the entity's key always matches its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatUserInfo entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true marks the entity's fields, including the id set after insert, as writable
        // once the entity exists.
        return true;
    }

}
