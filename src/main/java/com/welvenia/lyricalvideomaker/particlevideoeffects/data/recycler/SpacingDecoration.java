/*
 * Gives each grid item equal padding on all sides, derived from one gap in dp.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.data.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing around grid items: every item gets half the gap on each side, so two neighbours
 * are one full gap apart.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpace;

    /**
     * dp is the gap between two items, converted to pixels for the screen's density.
     */
    public SpacingDecoration(Context context, int dp) {
        // Rounds to pixels, then halves with integer division, e.g. 10 dp at density 2.75 is 28
        // px, so 14 per side; an odd pixel count loses one pixel.
        halfSpace = Math.round(dp * context.getResources().getDisplayMetrics().density) / 2;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Outer items get the half gap too, so the list's border is half a gap wide.
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
