/*
 * Produces the hex ciphertext put into a URL; a given text and key always give the same output,
 * since ECB uses no IV.
 */
package com.mirizo.winbei.util;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypts ids put into the market pages' URLs.
 */
public class CipherUtils {

    /**
     * DES (ECB, PKCS5 padding) of the UTF-8 text under the 8-byte key, as upper-case hex; null
     * when it fails.
     */
    public static String encrypt(String text, String key) {
        try {
            Charset utf8 = Charset.forName("UTF-8");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(utf8))));
            byte[] bytes = cipher.doFinal(text.getBytes(utf8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // %02X prints each byte as unsigned two-digit hex, e.g. -1 as "FF"; with padding,
                // 5 input bytes fill one 8-byte block, i.e. 16 characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
