/*
 * Mutable pair of a name and a string value, both set by the constructor and changeable through
 * setters; neither is checked.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.model;

public class NamedValue {
    private String name;
    private String value;

    public NamedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
