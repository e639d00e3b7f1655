/*
 * A plain bean holding a feedback message's title, text and list of image strings next to the
 * sender id. id defaults to 0 and the other fields to null until they are set.
 */
package com.mirizo.winbei.object;

import java.util.List;

/**
 * A feedback message; RequestJsonBuilder.toFeedBackJson sends it. id is the sender's user id.
 */
public class FeedBackObject {
    private int id;
    private String title;
    private String content;
    private List<String> images;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }
}
