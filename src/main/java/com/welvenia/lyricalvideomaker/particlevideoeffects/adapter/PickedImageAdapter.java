/*
 * Shows the images already picked as thumbnails, each with a cancel icon that reports the bound
 * position to a PickedRemoveListener. The adapter only reads the shared list; the listener does
 * the removal and must notify the adapter. That notify call is what rebinds the rows and refreshes
 * the positions their handlers captured.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class PickedImageAdapter extends RecyclerView.Adapter<PickedImageAdapter.PickedImageViewHolder> {

    private PickedRemoveListener listener;
    private Context context;
    /**
     * Holds only the file of the row bound most recently, and each bind overwrites it.
     */
    private File currentFile;
    private ArrayList<MediaItem> pickedImages;

    public PickedImageAdapter(ArrayList<MediaItem> pickedImages, Context context, PickedRemoveListener listener) {
        this.pickedImages = pickedImages;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull PickedImageViewHolder holder, @SuppressLint({"RecyclerView"}) final int position) {
        this.currentFile = new File(pickedImages.get(position).getPath());
        com.bumptech.glide.Glide.with(context)
                .load(currentFile)
                .into(holder.thumbnail);
        // An error while attaching the handler, or one thrown by the listener during a click, is
        // printed and otherwise ignored instead of ending the app.
        try {
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        listener.onPickedRemove(position);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    @NonNull
    public PickedImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PickedImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_picked_image_card_lyrical, parent, false));
    }

    @Override
    public int getItemCount() {
        return pickedImages.size();
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    public interface PickedRemoveListener {
        void onPickedRemove(int position);
    }

    class PickedImageViewHolder extends RecyclerView.ViewHolder {
        ImageView cancelButton;
        ImageView thumbnail;

        PickedImageViewHolder(View view) {
            super(view);
            this.cancelButton = (ImageView) view.findViewById(R.id.iv_cancel);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        }
    }
}
