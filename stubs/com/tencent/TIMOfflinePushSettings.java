// Stand-in for the Tencent IM SDK (com.tencent.TIMOfflinePushSettings), which no registry serves.
package com.tencent;

public class TIMOfflinePushSettings {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
