package com.welvenia.lyricalvideomaker.particlevideoeffects.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Notified when a drag should be started for a view holder
 */

public interface DragStartListener {

    /**
     * The holder passed in is the one whose drag is to begin.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
