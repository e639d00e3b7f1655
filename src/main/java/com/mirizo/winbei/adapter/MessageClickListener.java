/*
 * Callbacks MessageAdapter fires for taps on a message's user name, its article text and a fan's
 * follow button.
 */
package com.mirizo.winbei.adapter;

import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.object.UserSimple;

/**
 * 消息行里的点击
 */
public interface MessageClickListener {

    /**
     * @param type 4 = open the article
     */
    void onArticleClick(int type, int userId, ArticleObject article);

    void onUserClick(int userId, UserSimple user);

    void onUserFollowClick(int userId, UserSimple user);
}
