package com.pelnelia.szr.utils.crypto;

import android.util.Base64;

/**
 * Decodes what {@link Base64Encoder} gives (line breaks in the input are skipped).
 */
public class Base64Decoder {

    private Base64Decoder() {
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
