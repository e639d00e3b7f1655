/*
 * Named int codes for message sub-kinds, running from 100 to 112 with 109 left unassigned; nothing
 * here stops a caller from receiving a value outside this set.
 */
package com.mirizo.winbei.object;

public class MessageSubType {
    public static final int CIRCLE_NEW_MEMBER = 100;
    public static final int CIRCLE_REVIEW = 101;
    public static final int CIRCLE_UNREAD_MSG = 102;
    public static final int CIRCLE_JOIN_SUCCESS = 103;
    public static final int CIRCLE_JOIN_FAIL = 104;
    public static final int WITHDRAW_CASH_SUCCESS = 105;
    public static final int WITHDRAW_CASH_FAIL = 106;
    public static final int CIRCLE_GAG = 107;
    public static final int CIRCLE_NEW_MSG = 108;
    public static final int AT_CIRCLE = 110;
    public static final int AT_ARTICLE = 111;
    public static final int AT_COMMENT = 112;
}
