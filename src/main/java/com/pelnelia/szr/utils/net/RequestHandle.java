/*
 * Returned by send for a queued request; null when offline.
 */
package com.pelnelia.szr.utils.net;

public interface RequestHandle {

    void cancel();

    boolean isCanceled();

    void execute();
}
