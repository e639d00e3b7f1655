/*
 * Computes lower-case 32-character hex MD5 digests of a file's contents or of a string's bytes.
 */
package com.mirizo.winbei.util;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * Returns null when the path is not a regular file or when any exception occurs while reading.
     */
    public static String md5File(File file){
        String value = null;
        if (file.isFile()) {
            MessageDigest digest = null;
            FileInputStream in = null;
            byte buffer[] = new byte[1024];
            int len;
            // 进行MD5校验
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
                // Signum 1 makes the digest read as a positive number. %032x restores the leading
                // zeros it would drop, so a digest starting 0x0a prints as "0a...".
                BigInteger bigInt = new BigInteger(1, digest.digest());
                value= String.format("%032x", bigInt);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return value;
    }

    /**
     * The string is encoded with the platform default charset before hashing.
     */
    public static String md5String(String plainText) throws NoSuchAlgorithmException {

            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte b[] = md.digest();

            int i;

            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Maps each signed byte to 0–255 and pads values under 16. For example, -1 becomes
                // 255 and prints "ff", and 10 prints "0a".
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();

    }
}
