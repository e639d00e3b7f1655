/*
 * Two two-valued enums: whether a user is followed, and whether a weibo invitation was made.
 */
package com.mirizo.winbei.constant;

/**
 * States the list adapters keep in their buttons' tags.
 */
public class APIConstant {

    public enum FollowedStatus {
        YES, NO
    }

    public enum WeiboInvitedStatus {
        YES, NO
    }
}
