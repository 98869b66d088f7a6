// Stand-in for the Tencent IM SDK (com.tencent.TIMGroupSettings), which no registry serves: which group and
// member profile fields the SDK keeps.
package com.tencent;

public class TIMGroupSettings {

    private Options groupInfoOptions;
    private Options memberInfoOptions;

    public void setGroupInfoOptions(Options options) {
        this.groupInfoOptions = options;
    }

    public void setMemberInfoOptions(Options options) {
        this.memberInfoOptions = options;
    }

    public class Options {

        private long flags;

        public void setFlags(long flags) {
            this.flags = flags;
        }
    }
}
