package com.welvenia.lyricalvideomaker.particlevideoeffects.touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Callback to actually perform the drag and drop movements. Delegates the actual moving to
 * the listener.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Base of the swipe fade and the value restored on release.
     */
    public static final float FULL_ALPHA = 1.0f;
    private final ItemTouchListener listener;

    public ItemTouchHelperCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // action state 1 is swiping: fade the item out as it moves sideways
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades linearly with horizontal offset. For a width of 400 and dX of -100, alpha is 1
            // - 100/400 = 0.75. At a full-width offset it reaches 0.
            float alpha = FULL_ALPHA - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * handle the dragging of one item over another
     *
     * target item that is under the dragged item
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Items of different view types never swap. Returning false leaves both in place.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // notify listener item has moved
        listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        // Reports the move as done whatever onItemMoved returns.
        return true;
    }

    /**
     * Grids may be dragged in every direction and not swiped; lists may be dragged
     * vertically and swiped horizontally.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only a GridLayoutManager gets four-way drag. Every other layout manager takes the list
        // branch.
        if(recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // up, down, left and right
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        } else {
            // up and down
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // start and end
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    /**
     * The second argument is ignored. The listener receives only the position.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    /**
     * Item was selected; action state 0 is idle
     */

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // onItemSelected runs only for non-idle states. The superclass call below runs in every
        // case.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder)viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undo the swipe fade so the view is not left partly transparent.
        viewHolder.itemView.setAlpha(FULL_ALPHA);

        // A failing listener is caught so that onItemClear below still runs.
        try {
            listener.onItemReleased();
        }catch (Exception e){
            e.printStackTrace();
        }

        if (viewHolder instanceof ItemTouchViewHolder) {
            // Tell the view holder it's time to restore the idle state
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
