/*
 * Single-method contract for asking whether a list's header is empty; MyPullToRefreshListView
 * implements it.
 */
package com.pelnelia.szr.uilibs.pulltorefresh;

public interface HeaderStateChecker {
    boolean isHeaderEmpty();
}
