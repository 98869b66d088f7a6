/*
 * Checked exception carrying the request it concerns and a ResultCode naming the kind of error.
 */
package com.xiaomi.market.sdk;

public class SdkException extends Exception {
    private static final long serialVersionUID = 1;
    final SdkRequest request;
    protected ResultCode errorCode;

    public SdkException(SdkRequest request2, ResultCode errorCode2) {
        this.request = request2;
        this.errorCode = errorCode2;
    }
}
