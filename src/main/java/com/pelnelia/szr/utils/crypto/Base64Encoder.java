package com.pelnelia.szr.utils.crypto;

import android.util.Base64;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding) on one line, as HTTP headers need it.
 */
public class Base64Encoder {

    private Base64Encoder() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
