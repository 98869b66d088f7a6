/*
 * Base OutputStream that forwards every write, flush and close to the wrapped stream in out.
 * Subclasses define reset2 to discard what was written, and may replace out while doing so. A null
 * stream is rejected with IllegalArgumentException.
 */
package com.xiaomi.market.sdk;

import java.io.IOException;
import java.io.OutputStream;

public abstract class ResettableOutputStream extends OutputStream {
    final SdkRequest request;
    /**
     * Protected and non-final so reset2 implementations can swap in a fresh stream.
     */
    protected OutputStream out;

    public abstract void reset2();

    public ResettableOutputStream(SdkRequest request2, OutputStream outputStream) {
        this.request = request2;
        if (outputStream != null) {
            this.out = outputStream;
            return;
        }
        throw new IllegalArgumentException("outputstream is null");
    }

    @Override
    public void close() throws IOException {
        this.out.close();
    }

    @Override
    public void flush() throws IOException {
        this.out.flush();
    }

    @Override
    public void write(byte[] b) throws IOException {
        this.out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        this.out.write(b, off, len);
    }

    @Override
    public void write(int b) throws IOException {
        this.out.write(b);
    }
}
