/*
 * A mutable bean for a new blog's title, content, forwardFromArticleId and image list. Every field
 * starts null until it is set.
 */
package com.mirizo.winbei.object;

import java.util.List;

/**
 * A blog to post; RequestJsonBuilder.toWriteBlogJson sends it.
 */
public class WriteBlogParamObject {
    private String title;
    private String content;
    private String forwardFromArticleId;
    /**
     * setImages stores the list reference it is given, so later changes the caller makes to that
     * list show through here.
     */
    private List<String> images;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getForwardFromArticleId() {
        return forwardFromArticleId;
    }

    public List<String> getImages() {
        return images;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setForwardFromArticleId(String forwardFromArticleId) {
        this.forwardFromArticleId = forwardFromArticleId;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
