// Stand-in for the Tencent IM SDK (com.tencent.TIMUserStatusListener), which no registry serves.
package com.tencent;

public interface TIMUserStatusListener {

    /**
     * The account logged in somewhere else and this login was ended.
     */
    void onForceOffline();

    /**
     * The user sig of the current login is no longer valid.
     */
    void onUserSigExpired();
}
