/*
 * Immutable carrier of one picked colour as an ARGB int, passed from the picker view to flags and
 * listeners.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.ColorPickerDailog;

/**
 * The colour picked on a ColorPickerView.
 */
public class ColorChangeEvent {

    private final int color;

    public ColorChangeEvent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
