package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.ColorPickerDailog.listeners;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.ColorPickerDailog.ColorChangeEvent;

/**
 * Receives the colour when the picker dialog's positive button is pressed.
 */
public interface ColorSelectListener {

    /**
     * @param changed true when the user moved the selection in this dialog, false when the
     *                restored or initial colour was kept
     */
    void onColorSelected(ColorChangeEvent event, boolean changed);
}
