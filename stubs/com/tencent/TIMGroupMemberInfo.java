// Stand-in for the Tencent IM SDK (com.tencent.TIMGroupMemberInfo), which no registry serves: one member of
// a group.
package com.tencent;

public class TIMGroupMemberInfo {

    private final String user;

    TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }
}
