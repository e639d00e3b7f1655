package com.mirizo.winbei.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accepts exactly 11 digits that start with 1 followed by a digit from 3 to 8.
 */
public class PhoneValidator {
    public static boolean isValidPhone(String phone){
        if (phone.length() < 11){
            return false;
        }

        // "13812345678" matches; "12812345678" fails on its second digit.
        Pattern pattern = Pattern.compile("^[1][3-8]\\d{9}$");
        Matcher matcher = pattern.matcher(phone);

        System.out.println(matcher.matches() + "---");

        return matcher.matches();
    }
}
