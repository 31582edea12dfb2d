package com.welvenia.lyricalvideomaker.particlevideoeffects.model;

public class ThemeOption {
    int kind;
    String label;
    String path;
    int position;

    /**
     * Argument order differs from field order: position, label, path, kind. Keep it when calling.
     */
    public ThemeOption(int position, String label, String path, int kind) {
        this.position = position;
        this.label = label;
        this.path = path;
        this.kind = kind;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }

    public String getLabel() {
        return this.label;
    }

    public int getKind() {
        return this.kind;
    }

    public String getPath() {
        return this.path;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    public void setPath(String str) {
        this.path = str;
    }

    public void setKind(int i) {
        this.kind = i;
    }
}
