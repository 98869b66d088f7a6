/*
 * Signs text with RSA: the key is read as a Base64 PKCS#8 private key decoded through Base64Codec,
 * the UTF-8 bytes of the content are signed with SHA1WithRSA, and the signature comes back
 * Base64-encoded. Any exception while reading the key or signing is printed and turned into a null
 * return.
 */
package com.pelnelia.szr.module.common.pay.alipay.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA签名工具
 */
public class RsaSigner {

    private static final String KEY_ALGORITHM = "RSA";

    private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";

    private static final String CHARSET = "UTF-8";

    /**
     * 签名
     * @param content 签名的字符串
     * @param key 密钥
     */
    public static String sign(String content, String key) {

        try {

            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Codec.decode(key));

            KeyFactory keyf = KeyFactory.getInstance(KEY_ALGORITHM);

            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(priKey);

            signature.update(content.getBytes(CHARSET));

            byte[] signed = signature.sign();

            return Base64Codec.encode(signed);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
