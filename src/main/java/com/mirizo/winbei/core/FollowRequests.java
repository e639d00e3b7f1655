/*
 * Builds the JSON body of a follow request; for uid 42, buildFollowJson gives {"Data":[42]}.
 */
package com.mirizo.winbei.core;

/**
 * Bodies of the follow request, POST users/{me}/friends.
 */
public class FollowRequests {

    /** {"Data":[uid]}, the user to follow. */
    public static String buildFollowJson(int uid) {
        return "{\"Data\":[" + uid + "]}";
    }
}
