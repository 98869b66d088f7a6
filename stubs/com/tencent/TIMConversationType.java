// Stand-in for the Tencent IM SDK enum com.tencent.TIMConversationType, which no registry serves.
package com.tencent;

public enum TIMConversationType {
    C2C, Group, System
}
