// Stand-in for the Xiaomi market update SDK's listener (com.xiaomi.market.sdk.c_2, the obfuscated name the
// app calls), which no registry serves.
package com.xiaomi.market.sdk;

public interface c_2 {

    /**
     * status: b_2.STATUS_UPDATE (0) with the newer version, b_2.STATUS_NO_UPDATE (1) with null,
     * b_2.STATUS_FAILED (3) with null.
     */
    void a(int status, UpdateResponse response);
}
