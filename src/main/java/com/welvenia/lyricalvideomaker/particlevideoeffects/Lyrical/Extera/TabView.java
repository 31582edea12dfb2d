/*
 * Subclass of the material TabLayout that adds no behaviour of its own.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Extera;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The category tab strip of the song list; a plain material TabLayout that layouts name by this
 * class.
 */
public class TabView extends TabLayout {
    /**
     * The three constructors cover creation in code and inflation from XML, with or without a
     * default style.
     */
    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
