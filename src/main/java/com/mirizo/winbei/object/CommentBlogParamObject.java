/*
 * A plain mutable bean whose three string fields start null. The comment JSON is built by reading
 * them back through the getters.
 */
package com.mirizo.winbei.object;

/**
 * A blog comment to post; RequestJsonBuilder.toCommentJson sends it.
 */
public class CommentBlogParamObject {
    private String author;
    private String content;
    private String referencedComment;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReferencedComment() {
        return referencedComment;
    }
}
