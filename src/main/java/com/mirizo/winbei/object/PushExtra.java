/*
 * Holds the extra payload attached to a push notification. It has a Type and SubType, the ids of
 * the user, room, article, second article and comment concerned, and a PushEnv string. Jackson
 * maps each field from its JSON key and skips unknown keys. The class itself only stores and
 * returns values.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PushExtra implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The ids are primitive ints, so any id missing from the payload reads as 0, and a caller
     * cannot tell a missing id from an id of 0.
     */
    @JsonProperty(value = "ArticleId")
    private int articleId;
    @JsonProperty(value = "ArticleId2")
    private int articleId2;
    @JsonProperty(value = "CommentId")
    private int commentId;
    @JsonProperty(value = "PushEnv")
    private String pushEnv;
    @JsonProperty(value = "RoomId")
    private int roomId;
    @JsonProperty(value = "SubType")
    private int subType;
    @JsonProperty(value = "Type")
    private int type;
    @JsonProperty(value = "UserId")
    private int userId;

    public int getArticleId() {
        return this.articleId;
    }

    public int getArticleId2() {
        return this.articleId2;
    }

    public int getCommentId() {
        return this.commentId;
    }

    public String getPushEnv() {
        return this.pushEnv;
    }

    public int getRoomId() {
        return this.roomId;
    }

    public int getSubType() {
        return this.subType;
    }

    public int getType() {
        return this.type;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public void setArticleId2(int articleId2) {
        this.articleId2 = articleId2;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setPushEnv(String pushEnv) {
        this.pushEnv = pushEnv;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
