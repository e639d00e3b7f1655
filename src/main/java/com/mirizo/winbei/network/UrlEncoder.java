/*
 * Wraps URLEncoder so callers need not catch the checked exception. Spaces become "+" and reserved
 * characters become percent escapes, e.g. "a b&c" gives "a+b%26c".
 */
package com.mirizo.winbei.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes query names and values as UTF-8.
 */
public class UrlEncoder {

    public static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every platform supports UTF-8.
            throw new IllegalStateException(e);
        }
    }
}
