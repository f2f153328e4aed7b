/*
 * Encrypts and decrypts text with one fixed AES key built from a UTF-8 string, producing and
 * reading Base64 text without line breaks.
 */
package com.melriza.cxgjj.common.Util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密（AES/ECB/PKCS5Padding，Base64文本），用于本地存储和接口中的用户标识
 */
public class AES {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * AES needs key bytes that are 16, 24 or 32 long, and text only decrypts with the same key it
     * was encrypted with; otherwise decrypt returns empty.
     */
    private final SecretKeySpec key = new SecretKeySpec("cxgjj-app-aes-16".getBytes(UTF8), "AES");

    public String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, a null input included, is rethrown unchecked instead of returned, which
            // is the opposite of decrypt.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns "" for text that is not a cipher of this key.
     */
    public String decrypt(String cipherText) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            return "";
        }
    }
}
