/*
 * Groups MediaItem entries under a title and a subtitle, all of which can be replaced through
 * setters.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.model;

import java.util.ArrayList;

public class Section {
    private String title;
    private String subtitle;
    private ArrayList<MediaItem> items;

    public Section(String title, String subtitle, ArrayList<MediaItem> items) {
        this.title = title;
        this.subtitle = subtitle;
        // Stores the caller's list itself, so changes made through addItem or getItems are seen by
        // anyone else who holds that list.
        this.items = items;
    }

    public void addItem(MediaItem item) {
        // Appends to the stored list; a section built or set with a null list throws
        // NullPointerException here.
        this.items.add(item);
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public ArrayList<MediaItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<MediaItem> items) {
        this.items = items;
    }
}
