/*
 * Shows media files as thumbnails that Glide loads from each item's path. A check icon and an
 * overlay appear only on items whose isSelected() is true. A tap on the thumbnail or on the check
 * icon goes to the same ImageClickListener callback with the bound position. The adapter never
 * changes selection itself, so the caller must update the item and notify the adapter before the
 * marker changes.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvenia.lyricalvideomaker.particlevideoeffects.R;
import com.welvenia.lyricalvideomaker.particlevideoeffects.model.MediaItem;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private Activity activity;
    private ImageClickListener listener;
    private ArrayList<MediaItem> images;

    public ImageAdapter(ArrayList<MediaItem> images, Activity activity, ImageClickListener listener) {
        this.images = images;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, final int position) {
        com.bumptech.glide.Glide.with(activity)
                .load(new File(images.get(position).getPath()))
                .into(holder.thumbnail);

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageAdapter.this.listener.onImageClick(position);
            }
        });

        holder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageAdapter.this.listener.onImageClick(position);
            }
        });

        // Both branches set both views because a recycled holder keeps whatever visibility its
        // previous item left. The early return stops a selected item from reaching the hide calls
        // below.
        if (images.get(position).isSelected()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.overlay.setVisibility(View.VISIBLE);
            return;
        }
        holder.checkIcon.setVisibility(View.GONE);
        holder.overlay.setVisibility(View.GONE);
    }

    @Override
    @NonNull
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_image_card_lyrical, parent, false));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public interface ImageClickListener {
        void onImageClick(int position);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView checkIcon;
        ImageView overlay;
        ImageView thumbnail;

        ImageViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            this.checkIcon = (ImageView) view.findViewById(R.id.iv_checked);
            // R.id.view is the overlay that is shown and hidden together with the check icon.
            this.overlay = (ImageView) view.findViewById(R.id.view);
        }
    }
}
