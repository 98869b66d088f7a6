/*
 * Shares the name of the row id column as an interface constant.
 */
package com.xiaomi.market.sdk;

public interface ColumnConstants {
    public static final String idColumn = "_id";
}
