/*
 * Mutable record for one theme choice: an id, a label, a path and a colour int, each with a getter
 * and a setter.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.model;

public class ThemeOption {
    /**
     * The fields are package-private, so other classes in this model package can read and write
     * them directly without the accessors.
     */
    int color;
    String label;
    String path;
    int id;

    /**
     * Argument order differs from field order: id, label, path, color. Keep it when calling.
     */
    public ThemeOption(int id, String label, String path, int color) {
        this.id = id;
        this.label = label;
        this.path = path;
        this.color = color;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public String getLabel() {
        return this.label;
    }

    public int getColor() {
        return this.color;
    }

    public String getPath() {
        return this.path;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
