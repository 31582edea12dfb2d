package com.welvenia.lyricalvideomaker.particlevideoeffects.touch;

/**
 * Callback interface for a class wanting to be notified of ItemTouch call-backs
 */
public interface ItemTouchListener {

    /**
     * Called when an item has been dragged over another item of the same view type
     *
     * @param fromPosition adapter position of the dragged item
     * @param toPosition   adapter position of the item under it
     */
    boolean onItemMoved(int fromPosition, int toPosition);

    /**
     * Called when an item has been swiped
     *
     * @param position adapter position of the swiped item
     */
    void onItemSwiped(int position);

    /**
     * Called when a dragged or swiped item has been released
     */
    void onItemReleased();
}
