/*
 * Shows a row of theme images from an array of drawable resource ids, with a select marker on one
 * of them. selectedIndex starts at 0, so the first theme is marked before any tap. An accepted tap
 * records the position, reports it to ThemeSelectListener and rebinds every row. The rebind hides
 * the old marker and shows the new one.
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

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.ScreenVideoEdit;
import com.welvenia.lyricalvideomaker.particlevideoeffects.R;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    private int selectedIndex = 0;
    private ThemeSelectListener listener;

    private Context context;
    /**
     * Each entry is used as a background resource id, and the array length sets the item count.
     */
    int[] themeResIds;

    public ThemeAdapter(int[] themeResIds, Context context, ThemeSelectListener listener) {
        this.themeResIds = themeResIds;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ThemeViewHolder holder, @SuppressLint({"RecyclerView"}) final int position) {
        holder.imageView.setBackgroundResource(themeResIds[position]);
        if (selectedIndex == position) {
            holder.imageView.setBackgroundResource(themeResIds[position]);
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.GONE);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard reads the static ScreenVideoEdit.selectedTheme, not selectedIndex.
                // Whether a tap counts therefore depends on the value the listener or other screen
                // code stores there.
                if (ScreenVideoEdit.selectedTheme != position) {
                    selectedIndex = position;
                    // These calls update the tapped row at once. The notifyDataSetChanged that
                    // follows rebinds all rows, this one included, from selectedIndex.
                    holder.imageView.setBackgroundResource(themeResIds[position]);
                    holder.selectView.setVisibility(View.VISIBLE);
                    listener.onThemeSelected(position);
                    ThemeAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    @NonNull
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_themes_lyrical, parent, false));
    }

    @Override
    public int getItemCount() {
        return themeResIds.length;
    }

    public interface ThemeSelectListener {
        void onThemeSelected(int position);
    }
    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView selectView;

        public ThemeViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.imageview);
            this.selectView = (ImageView) view.findViewById(R.id.iv_select);
        }
    }
}
