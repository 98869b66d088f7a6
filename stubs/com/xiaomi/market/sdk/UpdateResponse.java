// Stand-in for the Xiaomi market update SDK (com.xiaomi.market.sdk.UpdateResponse), which no registry
// serves: a newer version the store offers. The app keeps it with Kryo, hence the no-arg constructor.
package com.xiaomi.market.sdk;

public class UpdateResponse {

    public String updateLog;
    public int versionCode;

    public UpdateResponse() {
    }

    UpdateResponse(int versionCode, String updateLog) {
        this.versionCode = versionCode;
        this.updateLog = updateLog;
    }
}
