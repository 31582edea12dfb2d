/*
 * A TextView that sets its typeface to the font FontLoader returns for "bold_font.ttf" in each of
 * its three constructors. It shows that font whether it is created in code or inflated from XML.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Extera.FontLoader;

public class BoldTextView extends AppCompatTextView {
    public BoldTextView(Context context) {
        super(context);
        applyBoldFont(context);
    }

    /**
     * Runs after the superclass constructor, so it replaces any typeface applied from XML
     * attributes or style.
     */
    private void applyBoldFont(Context context) {
        setTypeface(FontLoader.getFont("bold_font.ttf", context));
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBoldFont(context);
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBoldFont(context);
    }
}
