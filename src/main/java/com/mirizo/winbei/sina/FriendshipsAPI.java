/*
 * A thin wrapper that turns its arguments into query pairs and issues a blocking GET through
 * requestSync, so it must be called off the main thread.
 */
package com.mirizo.winbei.sina;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Weibo friendships API: the users a Weibo user follows.
 */
public class FriendshipsAPI extends AbsOpenAPI {

    public FriendshipsAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    /**
     * One page of uid's friends, count per page from cursor, as
     * {"users":[...],"next_cursor","previous_cursor"}. Throws WeiboException on failure.
     */
    public String friendsSync(long uid, int count, int cursor, boolean trimStatus) {
        // trimStatus is sent as 1 or 0, e.g. uid 42, count 50, cursor 0 and true give
        // uid=42&count=50&cursor=0&trim_status=1 after the token.
        return requestSync("GET", "/friendships/friends.json", "uid", String.valueOf(uid),
                "count", String.valueOf(count), "cursor", String.valueOf(cursor),
                "trim_status", trimStatus ? "1" : "0");
    }
}
