/*
 * Shows a list of MediaItem photos in a three-column RecyclerView grid built in code, with an
 * ImageAdapter over the list, the activity and a click listener. The list and listener must be set
 * before the view is created, because onCreateView reads them once to build the first adapter.
 * refreshImages later builds a fresh adapter over a new list and swaps it in, but it touches the
 * screen only once the grid exists.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.songlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvenia.lyricalvideomaker.particlevideoeffects.adapter.ImageAdapter;
import com.welvenia.lyricalvideomaker.particlevideoeffects.model.MediaItem;

import java.util.ArrayList;

/**
 * One album's photos in a three-column grid; the selected flag of each photo shows as a check.
 */
public class ImageGridFragment extends Fragment {
    /**
     * Starts empty, so a grid created before setImages shows no cells instead of failing.
     */
    private ArrayList<MediaItem> images = new ArrayList<>();
    private ImageAdapter.ImageClickListener imageClickListener;
    private RecyclerView recyclerView;

    public void setImages(ArrayList<MediaItem> images) {
        this.images = images;
    }

    /**
     * Read only when an adapter is built, so a listener set after onCreateView reaches the grid
     * only at the next refreshImages.
     */
    public void setImageClickListener(ImageAdapter.ImageClickListener listener) {
        imageClickListener = listener;
    }

    /**
     * Binds the grid to the given list again, so changed selected flags show. Does nothing to the
     * screen before the grid is created.
     */
    public void refreshImages(ArrayList<MediaItem> images) {
        this.images = images;
        if (recyclerView != null) {
            // The false flag asks RecyclerView not to remove and recycle the item views already on
            // screen before binding the new adapter.
            recyclerView.swapAdapter(new ImageAdapter(images, getActivity(), imageClickListener), false);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(new ImageAdapter(images, getActivity(), imageClickListener));
        return recyclerView;
    }
}
