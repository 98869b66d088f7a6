// Stand-in for the Tencent IM SDK enum com.tencent.TIMLogLevel, which no registry serves.
package com.tencent;

public enum TIMLogLevel {
    OFF, ERROR, WARN, INFO, DEBUG
}
