/*
 * Backs a reorderable strip of picked images. It implements ItemTouchListener so a touch helper
 * can move, swipe away and release rows, and it edits the shared images list in place as that
 * happens. A long press on a thumbnail hands the holder to DragStartListener to begin a drag. A
 * plain tap on the thumbnail or on the cancel icon reports the bound position through
 * SwapListener. getImages returns the same list object, so the caller sees the new order after a
 * drag.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvenia.lyricalvideomaker.particlevideoeffects.R;
import com.welvenia.lyricalvideomaker.particlevideoeffects.model.MediaItem;
import com.welvenia.lyricalvideomaker.particlevideoeffects.touch.DragStartListener;
import com.welvenia.lyricalvideomaker.particlevideoeffects.touch.ItemTouchListener;
import com.welvenia.lyricalvideomaker.particlevideoeffects.touch.ItemTouchViewHolder;

import java.io.File;
import java.util.ArrayList;

public class SwapAdapter extends RecyclerView.Adapter<SwapAdapter.SwapViewHolder> implements ItemTouchListener {

    private Activity activity;
    private ArrayList<MediaItem> images;
    public final DragStartListener dragHelper;
    public SwapListener listener;
    private Boolean selected;

    public SwapAdapter(Activity activity, DragStartListener dragHelper, ArrayList<MediaItem> images, SwapListener listener) {
        this.dragHelper = dragHelper;
        this.images = images;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final SwapViewHolder holder, @SuppressLint({"RecyclerView"}) final int position) {
        com.bumptech.glide.Glide.with(activity)
                .load(new File(images.get(position).getPath()))
                .into(holder.thumbnail);
        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dragHelper.onStartDrag(holder);
                // Returning false leaves the long press unconsumed by this handler.
                return false;
            }
        });
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwapAdapter.this.listener.onSwapped(position);
            }
        });
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwapAdapter.this.listener.onSwapped(position);
            }
        });

        holder.thumbnail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch pass on to the view's own click and long-click
                // handling.
                return false;
            }
        });
    }

    public ArrayList<MediaItem> getImages() {
        return images;
    }

    @Override
    @NonNull
    public SwapViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SwapViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_edit_swap_lyrical, parent, false));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onItemSwiped(int position) {
        // Any exception, such as a position outside the list, is printed, and the list stays as it
        // was.
        try {
            images.remove(position);
            notifyItemRemoved(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemReleased() {
        try {
            // Rebinding every row after a drag ends refreshes the positions that each row's click
            // handlers captured. notifyItemMoved alone does not rebind, so without this the
            // handlers would keep their old positions.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onItemMoved(int fromPosition, int toPosition) {
        // Moving up, for example from 3 to 1, inserts the item at 1, which pushes the original to
        // 4, so index fromPosition + 1 is removed. Moving down, for example from 1 to 3, inserts a
        // copy at 4 and removes index 1; the items in between shift left, and the copy ends at 3.
        // In both cases the size stays the same and only one item changes place.
        if (fromPosition > toPosition) {
            images.add(toPosition, images.get(fromPosition));
            images.remove(fromPosition + 1);
        } else {
            images.add(toPosition + 1, images.get(fromPosition));
            images.remove(fromPosition);
        }
        // This only moves the row on screen and does not rebind it, which onItemReleased takes
        // care of later.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    public interface SwapListener {
        void onSwapped(int position);
    }

    public static class SwapViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        ImageView cancelButton;
        ImageView thumbnail;

        SwapViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            this.cancelButton = (ImageView) view.findViewById(R.id.iv_cancel);
        }

        /**
         * Both drag-state hooks are empty, so a row looks the same while it is selected for
         * dragging and after it is cleared.
         */
        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }
    }
}
