/*
 * Base for a floating label that ColorPickerView places over its selector; subclasses give a
 * layout and redraw in onColorChanged.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.ColorPickerDailog.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.ColorPickerDailog.ColorChangeEvent;

/**
 * The flag shown over the picker's selector: inflates the given layout into itself and hears every
 * change of the picked colour.
 */
public abstract class ColorPickerBaseDialog extends FrameLayout {

    public ColorPickerBaseDialog(Context context, int layout) {
        super(context);
        // attachToRoot true puts the layout's root inside this frame.
        LayoutInflater.from(context).inflate(layout, this, true);
    }

    public abstract void onColorChanged(ColorChangeEvent colorChangeEvent);
}
