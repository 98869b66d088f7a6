/*
 * Standard Base64 encoder and decoder with no Android dependency, built on two lookup tables
 * filled once in the static block. encode turns each 3 bytes into 4 alphabet characters and pads a
 * final 1 or 2 bytes with '='; decode strips whitespace, requires a length that is a multiple of
 * 4, turns each quad back into 3 bytes and checks the final quad's padding. Invalid input makes
 * decode return null rather than throw.
 */
package com.pelnelia.szr.module.common.pay.alipay.crypto;

/**
 * 描述: 不依赖Android的Base64编解码实现。<br>
 */
public final class Base64Codec {

    /**
     * BASE 64转换，正负号的位遮罩
     */
    private static final int SIGN_BIT_MASK = -128;

    /**
     * BASE 64转换，每8个bit一组，3个字节一组
     */
    private static final int BITS_PER_BYTE = 8;
    /**
     * The decode table covers only 7-bit ASCII; isBase64Char rejects any char at or above this
     * value before it is used as an index.
     */
    private static final int BYTE_SIZE_ASCII = 0x80;
    private static final int BITS_PER_GROUP = 24;
    private static final int BITS_HALF_GROUP = 16;
    private static final int CHARS_PER_QUAD = 4;

    /**
     * BASE 64转换的查询表
     */
    private static byte[] DECODE_TABLE = new byte[BYTE_SIZE_ASCII];

    /**
     * BASE 64转换的填充字符
     */
    private static char PAD_CHAR = '=';

    /**
     * BASE 64转换的查询表
     */
    private static char[] ENCODE_TABLE = new char[64];

    /**
     * BASE 64字符集
     */
    private static final int ALPHABET_SIZE = 64;

    static {

        // 初始化解码查询表
        for (int i = 0; i < BYTE_SIZE_ASCII; i++) {
            // Every entry starts at -1 so any ASCII char outside the alphabet reads as invalid;
            // the loops after this overwrite only alphabet chars, mapping A-Z to 0-25, a-z to
            // 26-51 and 0-9 to 52-61.
            DECODE_TABLE[i] = (byte) -1;
        }

        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // 初始化编码查询表
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        for (int i = 0, j = 26; i <= 25; i++, j++) {
            ENCODE_TABLE[j] = (char) ('a' + i);
        }

        for (int i = 0, j = 52; i <= 9; i++, j++) {
            ENCODE_TABLE[j] = (char) ('0' + i);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    /**
     * 判断传入字符是否为填充字符
     * 
     * @param c
     *            待判断字符
     * @return 如果是，返回true，否则false
     */
    private static boolean isPadding(char c) {
        return (c == PAD_CHAR);
    }

    /**
     * 判断传入字符是否为BASE 64字符集的字符
     * 
     * @param c
     *            待判断字符
     * @return 如果是，返回true，否则false
     */
    private static boolean isBase64Char(char c) {
        return ((c < BYTE_SIZE_ASCII) && (DECODE_TABLE[c] != -1));
    }

    /**
     * BASE 64编码
     * 
     * @param binData
     *            要编码的字节数组
     * @return 返回编码后的字符串
     */
    public static String encode(byte[] binData) {
        if (binData == null) {
            return null;
        }

        // Works in bits: size modulo 24 is 0, 8 or 16, meaning 0, 1 or 2 leftover bytes, and each
        // started group fills a whole 4-char block. For 4 bytes, size 32 gives one triplet and
        // remainder 8, so 8 chars are written.
        int size = binData.length * BITS_PER_BYTE;

        if (size == 0) {
            return "";
        } else {
            int lenght = size % BITS_PER_GROUP;
            int tripletCount = size / BITS_PER_GROUP;
            int dataLen = tripletCount + ((lenght == 0) ? 0 : 1);
            char[] resultBuf = new char[dataLen * CHARS_PER_QUAD];
            byte b1, b2, b3, l, r, val1, val2, val3;
            int level1, level2, level3, n;
            int k = 0, ctr = 0;

            // 每3个字节转换成4个字符
            for (int i = 0; i < tripletCount; i++) {
                b1 = binData[k++];
                b2 = binData[k++];
                b3 = binData[k++];

                l = (byte) (b2 & 0xf);
                r = (byte) (b1 & 0x3);
                // Java bytes are signed, so shifting a negative byte brings 1 bits in at the top;
                // XOR with 0xc0 (and 0xf0, 0xfc below) clears exactly those bits, leaving an index
                // of 0-63. For 0xFF, -1 >> 2 is still -1 and XOR 0xc0 leaves 0x3F, index 63.
                val1 = ((b1 & 0x80) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ (0x0c0)));
                val2 = ((b2 & 0x80) == 0 ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ (0x0f0)));
                val3 = ((b3 & 0x80) == 0 ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ (0x0fc)));
                // Splits the 24 bits into four 6-bit indexes: for "Man" (77, 97, 110) level1 is
                // 19, level2 is 6|16 = 22, level3 is 1|4 = 5 and n is 46, giving "TWFu".
                level1 = val1;
                level2 = val2 | (r << 4);
                level3 = val3 | (l << 2);
                n = b3 & 0x3f;
                resultBuf[ctr++] = ENCODE_TABLE[level1];
                resultBuf[ctr++] = ENCODE_TABLE[level2];
                // 第三个字符
                resultBuf[ctr++] = ENCODE_TABLE[level3];
                // 第四个字符
                resultBuf[ctr++] = ENCODE_TABLE[n];
            }

            // 剩余8位
            if (lenght == 8) {

                // One leftover byte: its top 6 bits and its low 2 bits shifted up give two
                // characters, followed by two pads.
                b1 = binData[k];
                r = (byte) (b1 & 0x3);
                val1 = ((b1 & 0x80) == 0 ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ (0x0c0)));
                level1 = val1;
                level2 = r << 4;
                resultBuf[ctr++] = ENCODE_TABLE[level1];
                resultBuf[ctr++] = ENCODE_TABLE[level2];
                resultBuf[ctr++] = PAD_CHAR; // 第三个字符的填充字符
                resultBuf[ctr++] = PAD_CHAR; // 第四个字符的填充字符

            } else if (lenght == 16) {

                // Two leftover bytes give 16 bits spread over three characters, the last with its
                // low 2 bits zero, followed by one pad.
                b1 = binData[k++];
                b2 = binData[k++];

                l = (byte) (b2 & 0xf);
                r = (byte) (b1 & 0x3);
                val1 = ((b1 & 0x80) == 0 ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ (0x0c0)));
                val2 = ((b2 & 0x80) == 0 ? (byte) (b2 >> 4) : (byte) (b2 >> 4 ^ (0x0f0)));

                level1 = val1;
                level2 = val2 | (r << 4);
                level3 = l << 2;

                resultBuf[ctr++] = ENCODE_TABLE[level1];
                resultBuf[ctr++] = ENCODE_TABLE[level2];
                resultBuf[ctr++] = ENCODE_TABLE[level3];
                resultBuf[ctr++] = PAD_CHAR; // 第四个字符的填充字符

            }

            return new String(resultBuf);
        }
    }

    /**
     * BASE 64解码
     * 
     * @param binData
     *            要解码的字符串
     * @return 解码后得到的字节数组数据，
     * 若要解码的字符串为无效的BASE 64编码则返回null
     */
    public static byte[] decode(String binData) {
        if (binData != null) {
            // Works on a copy of the chars, which stripWhitespace compacts in place; after that
            // only the first dataLength entries are meaningful.
            char[] base64Data = binData.toCharArray();

            int dataLength = stripWhitespace(base64Data);

            // The length after whitespace removal must be a multiple of 4, so "TQ=" is rejected
            // here with null.
            if (dataLength % CHARS_PER_QUAD != 0) {
                // 编码字符串不是4的倍数
                // 不是有效的编码，返回null
                return null;
            }

            int numberQuadruple = (dataLength / CHARS_PER_QUAD);

            if (numberQuadruple == 0) {
                // 空字符串
                return new byte[0];
            }
            byte b1, b2, b3, b4;
            char d1, d2, d3, d4;

            int i = 0, j = 0, dataIndex = 0;
            // Sized for full quads; when the final quad is padded, a shorter array is built below
            // instead.
            byte[] decodedData = new byte[numberQuadruple * 3];

            for (; i < numberQuadruple - 1; i++) {

                if (!isBase64Char(d1 = base64Data[j++])
                        || !isBase64Char(d2 = base64Data[j++])
                        || !isBase64Char(d3 = base64Data[j++])
                        || !isBase64Char(d4 = base64Data[j++])) {
                    // 无效的Base64编码, 返回null
                    return null;
                }
                b1 = DECODE_TABLE[d1];
                b2 = DECODE_TABLE[d2];
                b3 = DECODE_TABLE[d3];
                b4 = DECODE_TABLE[d4];
                // Reassembles 24 bits: b1's 6 bits with b2's top 2, b2's low 4 with b3's top 4,
                // and b3's low 2 with b4; table values are 0-63, so the shifts bring in no sign
                // bits.
                decodedData[dataIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                decodedData[dataIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                decodedData[dataIndex++] = (byte) ((b3 << 6) | b4);
            }
            // 判断最后一组的编码字符
            if (!isBase64Char(d1 = base64Data[j++])
                    || !isBase64Char(d2 = base64Data[j++])) {
                // 无效的Base64编码
                return null;
            }

            b1 = DECODE_TABLE[d1];
            b2 = DECODE_TABLE[d2];
            d3 = base64Data[j++];
            d4 = base64Data[j++];
            // In the last quad the first two chars must be alphabet chars; the last two may be
            // "==" (one byte), a char then "=" (two bytes) or two chars (three bytes), and any
            // other mix returns null.
            if (!isBase64Char(d3) || !isBase64Char(d4)) {
                // 末尾可能含填充字符
                if (isPadding(d3) && isPadding(d4)) {
                    // With "==" only b2's top 2 bits carry data, so nonzero low 4 bits reject the
                    // quad; "TQ==" gives 19 and 16, low bits 0, and the byte 76|1 = 77.
                    if ((b2 & 0xf) != 0) {
                        return null;
                    }

                    byte[] tmp = new byte[i * 3 + 1];
                    System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                    tmp[dataIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                    return tmp;
                } else if (!isPadding(d3) && isPadding(d4)) {
                    b3 = DECODE_TABLE[d3];
                    // With one pad only b3's top 4 bits carry data, so its low 2 bits must be
                    // zero.
                    if ((b3 & 0x3) != 0) {
                        // 无效的Base64编码
                        return null;
                    }
                    byte[] tmp = new byte[i * 3 + 2];
                    System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                    tmp[dataIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                    tmp[dataIndex] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                    return tmp;
                } else {

                    return null;
                }
            } else {
                b3 = DECODE_TABLE[d3];
                b4 = DECODE_TABLE[d4];
                decodedData[dataIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                decodedData[dataIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                decodedData[dataIndex++] = (byte) ((b3 << 6) | b4);

            }

            return decodedData;

        }
        return null;
    }

    /**
     * 去除编码字符串中的空格
     * 
     * @param base64Data
     *            字符数组格式的编码字符串
     * @return 返回去处空格后，有效编码字符的个数
     */
    private static int stripWhitespace(char[] base64Data) {

        // Moves each non-whitespace char left to position npad, so the array's prefix holds the
        // packed data and the count is returned; a null array gives 0.
        int npad = 0;

        if (base64Data != null) {
            int length = base64Data.length;
            for (int i = 0; i < length; i++) {

                if (!isWhitespace(base64Data[i])) {
                    base64Data[npad++] = base64Data[i];
                }
            }
        }
        return npad;
    }

}
