package com.welvenia.lyricalvideomaker.particlevideoeffects.touch;

/**
 * View holder that reacts to being picked up and released by an ItemTouchHelper
 */
public interface ItemTouchViewHolder {

    /**
     *  restore the View when the item has been released
     */
    void onItemClear();

    /**
     *  change the View when the item is picked up for dragging or swiping
     */
    void onItemSelected();

}
