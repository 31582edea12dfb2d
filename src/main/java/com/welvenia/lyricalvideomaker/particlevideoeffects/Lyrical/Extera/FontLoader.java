/*
 * Caches Typefaces by asset file name, so each font file under fonts/ is read once per process.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Extera;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces from assets/fonts, each file loaded once and then shared by every view using it.
 */
public class FontLoader {
    /**
     * Shared by all callers; getFont is synchronized because HashMap is not.
     */
    private static final HashMap<String, Typeface> fonts = new HashMap<>();

    /**
     * Throws when assets/fonts has no file of that name.
     */
    public static synchronized Typeface getFont(String name, Context context) {
        Typeface font = fonts.get(name);
        if (font == null) {
            font = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
            fonts.put(name, font);
        }
        return font;
    }
}
