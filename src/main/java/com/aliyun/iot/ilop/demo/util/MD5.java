/*
 * Hashes the UTF-8 bytes of s, with null hashed as "", and writes each of the 16 digest bytes as
 * two hex digits.
 */
package com.aliyun.iot.ilop.demo.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest as 32 lower-case hex characters.
 */
public class MD5 {

    public static String GetMD5Code(String s) {
        if (s == null) {
            s = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Bytes are signed, so 0xFF shifted right gives -1; masking with 0xf turns that
                // into 15, which forDigit writes as 'f'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java runtime ships MD5.
            throw new IllegalStateException(e);
        }
    }
}
