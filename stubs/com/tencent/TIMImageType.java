// Stand-in for the Tencent IM SDK enum com.tencent.TIMImageType, which no registry serves.
package com.tencent;

public enum TIMImageType {
    Original, Thumb, Large
}
