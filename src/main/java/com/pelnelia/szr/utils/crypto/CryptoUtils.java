/*
 * Hashing and string encryption helpers: SHA-256 and MD5 digests written as lowercase hex,
 * AES-256/CBC encryption whose key is the SHA-256 of a fixed key string, and random alphanumeric
 * strings. encrypt and decrypt both pass defaultKey() to the private keyed methods. Those methods
 * derive the key, run the cipher with the shared iv, and Base64-encode or decode the result. Every
 * public method except randomString returns null instead of throwing when anything fails.
 */
package com.pelnelia.szr.utils.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    private static final byte[] iv = new byte[] {
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
    };

    public static String sha256String(String textToHash) {
        String ret = null;
        try {
            // Any failure, including a null argument or a null digest, is caught below and yields
            // null; a success gives 64 hex characters, since SHA-256 produces 32 bytes.
            byte[] bytes = sha256(textToHash.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            ret = sb.toString();
        } catch (Exception ignored) {
        }
        return ret;
    }

    public static String encrypt(String input) {
        return encryptWithKey(input, defaultKey());
    }

    public static String decrypt(String input) {
        return decryptWithKey(input, defaultKey());
    }

    private static byte[] sha256(byte[] input) {
        byte[] result = null;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            return result;
        }
        result = digest.digest(input);
        return result;
    }

    public static final String md5(final String s) {
        final char[] hexDigits = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                'e', 'f'
        };
        try {
            byte[] bytes = s.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);

            byte[] md5 = messageDigest.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md5.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : md5) {
                // 取字节中的高 4 位并转换
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                // 取字节中的低 4 位并转换
                str[k++] = hexDigits[byte0 & 0xf];
            }
            // 转换后的结果转换为字符串
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptWithKey(String input, String key) {
        String result = null;
        if (key != null) {
            try {
                // Hashing the key string always gives 32 bytes, so the cipher runs AES with a
                // 256-bit key whatever the length of the key string.
                byte[] bytes = sha256(key.getBytes("UTF-8"));
                SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
                // Requires the "BC" security provider to be registered; if it is not, getInstance
                // throws and the method returns null.
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
                byte[] process = cipher.doFinal(Base64Decoder.decode(input));
                result =  new String(process);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    private static String encryptWithKey(String input, String key) {
        String result = null;
        if (key != null) {
            try {
                byte[] bytes = sha256(key.getBytes("UTF-8"));
                SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
                // PKCS7 padding rounds up to whole 16-byte blocks, so a 5-byte input gives 16
                // bytes of ciphertext and a 16-byte input gives 32.
                byte[] process = cipher.doFinal(input.getBytes());
                result = Base64Encoder.encode(process);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    // 产生指定长度的随机字符串
    public static String randomString(int verifySize) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        String sources = "abcdefghijklmnopqrstuvwxyz0123456789";
        // Each character is drawn independently from the 36-symbol alphabet; a size of zero or
        // less returns an empty string.
        for (int i = 0; i < verifySize; i++) {
            sb.append(sources.charAt(random.nextInt(sources.length())));
        }
        return sb.toString();
    }

    public static String getKey() {
        return defaultKey();
    }

    private static String defaultKey() {
        return "REPLACE_WITH_AES_KEY";
    }
}
