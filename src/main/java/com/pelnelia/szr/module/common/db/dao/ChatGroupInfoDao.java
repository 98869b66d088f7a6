/*
 * Maps ChatGroupInfo entities to rows of a three-column SQLite table and back for greenDAO's
 * AbstractDao, which calls bindValues when writing and the read methods when loading. One column
 * order is shared by the CREATE TABLE text, the Properties ordinals, the statement bind indexes
 * (ordinal plus one) and the cursor offsets (offset plus ordinal), so a column added or moved must
 * change in all four places together. The Long key lives in the entity's id, which an insert fills
 * from the row id.
 */
package com.pelnelia.szr.module.common.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelnelia.szr.module.common.db.model.ChatGroupInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAT_GROUP_INFO", in the form greenDAO 2.1.0's generator gives for
 * {@link ChatGroupInfo}. Rows are found by "GROUP_ID"; "_id" is only the row key.
 */
public class ChatGroupInfoDao extends AbstractDao<ChatGroupInfo, Long> {

    public static final String TABLENAME = "CHAT_GROUP_INFO";

    /**
     * Properties of entity ChatGroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes id the key that AbstractDao loads, updates and
         * deletes by, stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Group_id = new Property(1, String.class, "group_id", false, "GROUP_ID");
        public final static Property Members_id = new Property(2, String.class, "members_id", false, "MEMBERS_ID");
    }

    public ChatGroupInfoDao(DaoConfig config) {
        super(config);
    }

    public ChatGroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is false, the plain CREATE TABLE fails if the table is already there;
        // DaoMaster's onCreate passes false because the database is new.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_GROUP_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUP_ID\" TEXT," + // 1: group_id
                "\"MEMBERS_ID\" TEXT);"); // 2: members_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_GROUP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatGroupInfo entity) {
        // The statement is reused for each entity, so the last entity's values are cleared first;
        // a field left unbound below then goes in as NULL, not as the previous value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves "_id" unbound, so SQLite picks the row id itself, since an INTEGER
        // PRIMARY KEY column stands for the row id; updateKeyAfterInsert copies it back
        // afterwards.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(2, group_id);
        }

        String members_id = entity.getMembers_id();
        if (members_id != null) {
            stmt.bindString(3, members_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column that holds "_id"; group_id and members_id follow at offset+1
        // and offset+2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatGroupInfo readEntity(Cursor cursor, int offset) {
        // Each cell that is SQL NULL is read as null, so a stored null comes back as null and not
        // as 0 or "".
        ChatGroupInfo entity = new ChatGroupInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // group_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // members_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatGroupInfo entity, int offset) {
        // Refills an entity that already exists in place, with the same null handling as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroup_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMembers_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(ChatGroupInfo entity, long rowId) {
        // For example, inserting a group whose id is null and getting row id 5 leaves getId()
        // returning 5, so a later updateGroup finds that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatGroupInfo entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true marks the entity as one whose fields, such as the id set after an insert,
        // may be written once it has been created.
        return true;
    }

}
