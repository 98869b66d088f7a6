// Stand-in for the Tencent IM SDK enum com.tencent.TIMGroupReceiveMessageOpt, which no registry serves.
package com.tencent;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify, NotReceive, ReceiveNotNotify
}
