package com.pelnelia.szr.module.common.database;

import a.a.a.e.k;

import java.util.List;

/**
 *
 * 统一使用该类操作数据库
 */
public class GenericDao<T, K> {

    /**
     * Every method forwards one call and adds no checks, so null handling and exceptions come from
     * the wrapped object.
     */
    private a.a.a.a_2<T, K> dao;

    /**
     * Raw parameter: a dao with other type arguments is accepted without a compile error.
     */
    public GenericDao(a.a.a.a_2 dao) {
        this.dao = dao;
    }

    public void insert(T object) {
        this.dao.d(object);
    }

    public void insertAll(T... entities) {
        this.dao.a(entities);
    }

    public void insertAll(List<T> entities) {
        this.dao.a(entities);
    }

    public void delete(T object) {
        this.dao.f(object);
    }

    public void deleteAll(T... entities) {
        this.dao.b(entities);
    }

    public void deleteAll(List<T> entities) {
        this.dao.b(entities);
    }

    public void deleteByKey(K key) {
        this.dao.h(key);
    }

    public void refresh(T object) {
        this.dao.g(object);
    }

    public void updateAll(T... entities) {
        this.dao.c(entities);
    }

    public void updateAll(List<T> entities) {
        this.dao.c(entities);
    }

    public void deleteAll() {
        this.dao.k();
    }

    public void detach(T object) {
        this.dao.j(object);
    }

    public void refreshAll(T... entities) {
        this.dao.e((T[])entities);
    }

    public void refreshAll(List<T> entities) {
        this.dao.e(entities);
    }

    public T load(K key) {
        return this.dao.b(key);
    }

    public List<T> loadAll() {
        return this.dao.j();
    }

    public List<T> queryRaw(String where, String... selectionArg) {
        return this.dao.a(where, selectionArg);
    }

    public k<T> queryBuilder() {
        return this.dao.l();

    }

    public long count() {
        return this.dao.n();
    }

    public void insertOrReplace(T object) {
        this.dao.i(object);
    }

    public void update(T object) {
        this.dao.c(object);
    }

    /**
     * Gives callers the wrapped object for operations not forwarded here.
     */
    public a.a.a.a_2<T, K> getInternalDao() {
        return this.dao;
    }
}
