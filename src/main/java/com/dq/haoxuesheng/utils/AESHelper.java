package com.dq.haoxuesheng.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Protocol encoding shared with the server: AES/ECB/PKCS5Padding with the key
 * "haoxuesheng.aes1", Base64 (standard alphabet, no line breaks).
 */
public class AESHelper {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "haoxuesheng.aes1".getBytes(UTF_8);

    /**
     * @return the encrypted text, or "" if encryption fails
     */
    public static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            byte[] out = cipher.doFinal(plain.getBytes(UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return the current time in milliseconds
     */
    public static long getNowTimeMills() {
        return System.currentTimeMillis();
    }
}
