/*
 * A TextView that sets its typeface to the font FontLoader returns for "regular_font1.ttf" in each
 * of its three constructors. It shows that font whether it is created in code or inflated from
 * XML.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Extera.FontLoader;

public class RegularTextView extends AppCompatTextView {
    public RegularTextView(Context context) {
        super(context);
        applyRegularFont(context);
    }

    /**
     * Runs after the superclass constructor, so it replaces any typeface applied from XML
     * attributes or style.
     */
    private void applyRegularFont(Context context) {
        setTypeface(FontLoader.getFont("regular_font1.ttf", context));
    }

    public RegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRegularFont(context);
    }

    public RegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyRegularFont(context);
    }
}
