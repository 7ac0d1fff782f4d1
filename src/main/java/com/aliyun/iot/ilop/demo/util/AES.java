package com.aliyun.iot.ilop.demo.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with zero padding; cipher text travels as Base64. Keys and IVs are taken as UTF-8 bytes,
 * padded with zeros (or cut) to 16 bytes. The one-argument forms use the app's default key and IV,
 * which the server shares; they are settable so a build or a test can point them at its server.
 */
public class AES {
    /** App default key and IV (placeholders; set them to the values the server uses). */
    public static String DEFAULT_KEY = "YOUR_AES_KEY";
    public static String DEFAULT_IV = "YOUR_AES_IV";

    private static final String TRANSFORMATION = "AES/CBC/NoPadding";

    public static String encrypt(String plain) {
        return encrypt(plain, DEFAULT_KEY, DEFAULT_IV);
    }

    /**
     * Base64 of the cipher text, or null when plain, key or iv is null or the cipher fails.
     */
    public static String encrypt(String plain, String key, String iv) {
        if (plain == null || key == null || iv == null) {
            return null;
        }
        try {
            byte[] data = plain.getBytes(StandardCharsets.UTF_8);
            // Zero padding up to a whole block; an empty text still gives one block.
            int len = Math.max(16, (data.length + 15) / 16 * 16);
            byte[] padded = Arrays.copyOf(data, len);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(to16(key), "AES"), new IvParameterSpec(to16(iv)));
            return Base64.encodeToString(cipher.doFinal(padded), Base64.NO_WRAP);
        } catch (Exception e) {
            Logutils.e("AES encrypt failed: " + e);
            return null;
        }
    }

    /**
     * Decrypts with the default key and IV. Returns "" when the text can't be decrypted.
     */
    public static String desEncrypt(String cipherText) {
        String s = desEncrypt(cipherText, DEFAULT_KEY, DEFAULT_IV);
        return s == null ? "" : s;
    }

    /**
     * Plain text with the trailing zero padding removed, or null when the input is not Base64 of
     * whole AES blocks encrypted with this key and IV.
     */
    public static String desEncrypt(String cipherText, String key, String iv) {
        if (cipherText == null || key == null || iv == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(cipherText, Base64.DEFAULT);
            if (data.length == 0 || data.length % 16 != 0) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(to16(key), "AES"), new IvParameterSpec(to16(iv)));
            byte[] plain = cipher.doFinal(data);
            int end = plain.length;
            while (end > 0 && plain[end - 1] == 0) {
                end--;
            }
            return new String(plain, 0, end, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logutils.e("AES decrypt failed: " + e);
            return null;
        }
    }

    private static byte[] to16(String s) {
        return Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), 16);
    }
}
