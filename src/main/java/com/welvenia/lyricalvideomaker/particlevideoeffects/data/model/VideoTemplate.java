/*
 * Holds one template's id and width as read from the server's JSON.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.data.model;

/**
 * One video template as the content server describes it. Gson fills the fields by name.
 */
public class VideoTemplate {
    /**
     * There are no setters; only Gson writes these fields.
     */
    private String id;
    private int width;

    public String getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }
}
