/*
 * Integer codes for the QQ and Sina login types.
 */
package com.mirizo.winbei;

public final class Constants {

    public static final class LoginType {

        public final static int QQ_LOGIN = 100;
        public final static int SINA_LOGIN = 101;

    }
}
