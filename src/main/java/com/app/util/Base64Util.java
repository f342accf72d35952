/*
 * Encodes bytes as standard Base64 text with '=' padding and decodes such text back to bytes. Both
 * directions use one 64-character alphabet, and a reverse lookup table is filled from it when the
 * class loads. buildSignature joins the uid, host and current time into a string, encrypts it with
 * RsaEncryptor using the embedded public key, and passes the ciphertext through encode to get the
 * returned text.
 */
package com.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base64工具类
 */
public class Base64Util {

    private static String host = "cdn.example";

    /**
     * RSA加密使用的公钥
     */
    private static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQChVTI2W0dIV6BazQgl9JSwhKTDZNMl5AeYPRzyUbNb580p1ZyjVScEuo2AgD3Z1yeZ08R1x6K2IY1BuTQkKtaHuoNTqmaADug3SUqCBafIaVOdS8D4luyWvQ3NtJ+Qv0pZiBUAXcvUhDkoXkqPBZNENb96RORR21dyCOy+446pawIDAQAB";

    private final static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    /**
     * Indexed by character code, so only characters below 128 can be looked up; characters outside
     * the alphabet, '=' included, keep the default 0.
     */
    private static int[] decodeTable = new int[128];

    static {
        for (int i = 0; i < alphabet.length; i++) {
            decodeTable[alphabet[i]] = i;
        }
    }

    /**
     * Base64编码
     */
    public static String encode(byte[] data) {
        int start = 0;
        int len = data.length;
        StringBuffer buf = new StringBuffer(data.length * 3 / 2);

        // Only whole 3-byte groups are read in the loop. For len 5, end is 2: the group at i=0 is
        // read, i becomes 3, the loop stops, and the two-byte tail is handled below.
        int end = len - 3;
        int i = start;

        while (i <= end) {
            // Masking with 0xff undoes sign extension, so a byte of -1 adds 255 rather than a
            // negative int.
            int d = ((((int) data[i]) & 0x0ff) << 16)
                    | ((((int) data[i + 1]) & 0x0ff) << 8)
                    | (((int) data[i + 2]) & 0x0ff);

            buf.append(alphabet[(d >> 18) & 63]);
            buf.append(alphabet[(d >> 12) & 63]);
            buf.append(alphabet[(d >> 6) & 63]);
            buf.append(alphabet[d & 63]);

            i += 3;
        }
        // Two leftover bytes give three characters and one '='; one leftover byte gives two
        // characters and "=="; no leftover adds nothing, so empty input returns "".
        if (i == start + len - 2) {
            int d = ((((int) data[i]) & 0x0ff) << 16)
                    | ((((int) data[i + 1]) & 255) << 8);

            buf.append(alphabet[(d >> 18) & 63]);
            buf.append(alphabet[(d >> 12) & 63]);
            buf.append(alphabet[(d >> 6) & 63]);
            buf.append("=");
        } else if (i == start + len - 1) {
            int d = (((int) data[i]) & 0x0ff) << 16;

            buf.append(alphabet[(d >> 18) & 63]);
            buf.append(alphabet[(d >> 12) & 63]);
            buf.append("==");
        }
        return buf.toString();
    }

    /**
     * Base64 解码
     */
    public static byte[] decode(String s) {
        int delta = s.endsWith("==") ? 2 : s.endsWith("=") ? 1 : 0;
        // Four characters carry three bytes, minus one per padding sign: "QUI=" gives 4*3/4-1 = 2
        // bytes. The loop reads four characters per step, so the input length must be a multiple
        // of 4.
        byte[] buffer = new byte[s.length() * 3 / 4 - delta];
        int mask = 0xFF;
        int index = 0;
        for (int i = 0; i < s.length(); i += 4) {
            int c0 = decodeTable[s.charAt(i)];
            int c1 = decodeTable[s.charAt(i + 1)];
            buffer[index++] = (byte) (((c0 << 2) | (c1 >> 4)) & mask);
            // Returning once the buffer is full stops the padded positions from being written.
            if (index >= buffer.length) {
                return buffer;
            }
            int c2 = decodeTable[s.charAt(i + 2)];
            buffer[index++] = (byte) (((c1 << 4) | (c2 >> 2)) & mask);
            if (index >= buffer.length) {
                return buffer;
            }
            int c3 = decodeTable[s.charAt(i + 3)];
            buffer[index++] = (byte) (((c2 << 6) | c3) & mask);
        }
        return buffer;
    }

    /**
     * 用公钥加密“uid,主机,当前时间”并做Base64编码，失败时返回空串
     */
    public static String buildSignature(int uid) {
        String sign = "";
        try {
            // The time has second precision and uses the default time zone.
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            String time = format.format(date);

            String source = uid + "," + host + "," + time;
            // getBytes uses the platform default charset.
            byte[] sourceByte = source.getBytes();
            byte[] encodeByte = RsaEncryptor.encryptWithPublicKey(sourceByte,
                    publicKey);
            sign = encode(encodeByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

}
