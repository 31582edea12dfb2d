/*
 * Shows named albums as cards, each with a title from getName() and a thumbnail that Glide loads
 * from getValue(). The list passed in is kept by reference, so getItemCount and binding read its
 * current contents, though changes still need a notify call to appear. A tap on a thumbnail sends
 * the bound position to the AlbumClickListener, and the caller decides what happens next.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvenia.lyricalvideomaker.particlevideoeffects.R;
import com.welvenia.lyricalvideomaker.particlevideoeffects.model.NamedValue;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    private ArrayList<NamedValue> albums;
    private Context context;
    private AlbumClickListener listener;
    /**
     * Only cursor is changed after construction, and only by the constructor loop; indexes is set
     * up empty and left as it is.
     */
    private ArrayList<Integer> indexes = new ArrayList<>();
    private int cursor = 0;

    public AlbumAdapter(Context context, ArrayList<NamedValue> albums, AlbumClickListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
        indexes = new ArrayList<>();
        cursor = 0;
        // Steps the cursor in pairs up to the album count; the result is not read elsewhere
        while (cursor < albums.size()) {
            // Stepping by two from zero, cursor only takes even values, so this reset branch is
            // never taken. For three albums the loop stops at 4, and for an empty list it does not
            // run at all.
            if (cursor == 5) {
                cursor = 0;
            }
            cursor++;
            cursor++;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final AlbumViewHolder holder, @SuppressLint({"RecyclerView"}) final int position) {
        holder.title.setText(albums.get(position).getName());
        com.bumptech.glide.Glide.with(context)
                .load(albums.get(position).getValue())
                .into(holder.thumbnail);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound, not one looked up at
                // click time.
                listener.onAlbumClick(position);
            }
        });
    }

    @Override
    @NonNull
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_card, parent, false));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public interface AlbumClickListener {
        void onAlbumClick(int position);
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;

        AlbumViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            title = (TextView) view.findViewById(R.id.title);
        }
    }
}
