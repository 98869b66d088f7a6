/*
 * Memory-backed resettable stream: reset2 clears the wrapped ByteArrayOutputStream, discarding
 * written bytes so writing starts over.
 */
package com.xiaomi.market.sdk;

import java.io.ByteArrayOutputStream;

public class ResettableByteStream extends ResettableOutputStream {
    final SdkRequest request3;

    public ResettableByteStream(SdkRequest request, ByteArrayOutputStream byteArrayOutputStream) {
        super(request, byteArrayOutputStream);
        this.request3 = request;
    }

    @Override
    public void reset2() {
        ((ByteArrayOutputStream) this.out).reset();
    }
}
