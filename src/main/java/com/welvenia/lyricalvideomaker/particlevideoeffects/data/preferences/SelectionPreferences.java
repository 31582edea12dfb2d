/*
 * Wraps the private preferences file selection behind a factory method.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The private preferences file "selection", opened for the screen that creates it.
 */
public class SelectionPreferences {
    private final SharedPreferences preferences;

    private SelectionPreferences(Context context) {
        preferences = context.getSharedPreferences("selection", Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new wrapper; the platform returns the same SharedPreferences for the same
     * name.
     */
    public static SelectionPreferences create(Context context) {
        return new SelectionPreferences(context);
    }
}
