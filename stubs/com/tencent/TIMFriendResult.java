// Stand-in for the Tencent IM SDK (com.tencent.TIMFriendResult), which no registry serves: the outcome of a
// black list change for one identifier.
package com.tencent;

public class TIMFriendResult {

    private final String identifier;

    TIMFriendResult(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
