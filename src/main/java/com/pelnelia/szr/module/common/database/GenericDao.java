/*
 * Wraps a greenDAO AbstractDao and forwards each call to it, so callers use one generic type for
 * insert, update, delete, load and query on entity type T with key type K. The list and varargs
 * overloads use the library's InTx methods, which run the whole batch in one transaction.
 * getInternalDao exposes the wrapped DAO for anything the wrapper does not forward.
 */
package com.pelnelia.szr.module.common.database;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 *
 * 统一使用该类操作数据库
 */
public class GenericDao<T, K> {

    private de.greenrobot.dao.AbstractDao<T, K> dao;

    /**
     * The parameter is a raw AbstractDao, so its entity and key types must match T and K; the
     * compiler does not check this.
     */
    public GenericDao(de.greenrobot.dao.AbstractDao dao) {
        this.dao = dao;
    }

    public void insert(T object) {
        this.dao.insert(object);
    }

    public void insertAll(T... entities) {
        this.dao.insertInTx(entities);
    }

    public void insertAll(List<T> entities) {
        this.dao.insertInTx(entities);
    }

    public void delete(T object) {
        this.dao.delete(object);
    }

    public void deleteAll(T... entities) {
        this.dao.deleteInTx(entities);
    }

    public void deleteAll(List<T> entities) {
        this.dao.deleteInTx(entities);
    }

    public void deleteByKey(K key) {
        this.dao.deleteByKey(key);
    }

    /**
     * Reloads the entity's fields from its database row, overwriting unsaved changes on the
     * object.
     */
    public void refresh(T object) {
        this.dao.refresh(object);
    }

    public void updateAll(T... entities) {
        this.dao.updateInTx(entities);
    }

    public void updateAll(List<T> entities) {
        this.dao.updateInTx(entities);
    }

    public void deleteAll() {
        this.dao.deleteAll();
    }

    public void detach(T object) {
        this.dao.detach(object);
    }

    /**
     * Despite the name, this inserts or replaces each entity by key in one transaction; it does
     * not reload from the database as refresh does.
     */
    public void refreshAll(T... entities) {
        this.dao.insertOrReplaceInTx(entities);
    }

    public void refreshAll(List<T> entities) {
        this.dao.insertOrReplaceInTx(entities);
    }

    public T load(K key) {
        return this.dao.load(key);
    }

    public List<T> loadAll() {
        return this.dao.loadAll();
    }

    /**
     * The where text is appended after the library's SELECT statement, so it supplies its own
     * WHERE keyword; each ? placeholder takes the next selectionArg in order.
     */
    public List<T> queryRaw(String where, String... selectionArg) {
        return this.dao.queryRaw(where, selectionArg);
    }

    public QueryBuilder<T> queryBuilder() {
        return this.dao.queryBuilder();

    }

    public long count() {
        return this.dao.count();
    }

    public void insertOrReplace(T object) {
        this.dao.insertOrReplace(object);
    }

    public void update(T object) {
        this.dao.update(object);
    }

    public de.greenrobot.dao.AbstractDao<T, K> getInternalDao() {
        return this.dao;
    }
}
