/*
 * Computes an HMAC-SHA256 of a UTF-8 string with a UTF-8 key and returns it as single-line Base64
 * text; any failure is printed and null is returned.
 */
package com.mirizo.winbei.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureUtils {
	
	public static String hmacSha256(String value, String key) {
		String expected = null;
		try {
			byte[] byteKey = key.getBytes("UTF-8");
			final String HMAC_SHA256 = "HmacSHA256";
			byte[] byteValue = value.getBytes("UTF-8");
			Mac sha256 = Mac.getInstance(HMAC_SHA256);
			sha256.init(new SecretKeySpec(byteKey, "HMACSHA256"));
			byte[] signature = sha256.doFinal(byteValue);
			// Base64.DEFAULT ends the output with a newline and wraps long output, so newlines are
			// removed; a 32-byte digest becomes 44 characters.
			expected = new String(Base64.encode(signature,Base64.DEFAULT),"UTF-8")
					.replaceAll("\n", "");
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		} catch (NoSuchAlgorithmException nsae) {
			
			nsae.printStackTrace();
		} catch (InvalidKeyException ike) {
			
			ike.printStackTrace();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return expected;
	}

}
