/*
 * Groups gallery images into albums and shows them as a vertical list. setImages builds albumList,
 * and onCreateView turns each album into a title and cover path for AlbumAdapter. Set the images
 * and the click listener before the view is created, because onCreateView is the only place that
 * reads them.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.songlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvenia.lyricalvideomaker.particlevideoeffects.adapter.AlbumAdapter;
import com.welvenia.lyricalvideomaker.particlevideoeffects.model.MediaItem;
import com.welvenia.lyricalvideomaker.particlevideoeffects.model.NamedValue;
import com.welvenia.lyricalvideomaker.particlevideoeffects.model.Section;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The gallery's albums as a list. An album is the folder name each image carries as its name;
 * albums keep the order in which their first photo appears in the gallery.
 */
public class AlbumListFragment extends Fragment {
    private ArrayList<Section> albumList = new ArrayList<>();
    private AlbumAdapter.AlbumClickListener albumClickListener;

    /**
     * Groups the images by album at once, so getAlbumList works before the list is shown.
     */
    public void setImages(ArrayList<MediaItem> images) {
        // LinkedHashMap keeps albums in the order of their first appearance.
        LinkedHashMap<String, Section> albums = new LinkedHashMap<>();
        for (MediaItem item : images) {
            // Items with the same name, including a null name, share one album.
            Section album = albums.get(item.getName());
            if (album == null) {
                album = new Section(item.getName(), null, new ArrayList<MediaItem>());
                albums.put(item.getName(), album);
            }
            album.addItem(item);
        }
        // Replaces the list; a list already shown is not rebuilt until the view is created again.
        albumList = new ArrayList<>(albums.values());
    }

    public void setAlbumClickListener(AlbumAdapter.AlbumClickListener listener) {
        albumClickListener = listener;
    }

    /**
     * Positions match the shown list, so the clicked position picks the album here.
     */
    public ArrayList<Section> getAlbumList() {
        return albumList;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ArrayList<NamedValue> albums = new ArrayList<>();
        for (Section album : albumList) {
            // The album's first item is its cover; every album holds at least one item, since one
            // is added right after the album is created.
            albums.add(new NamedValue(album.getTitle(), album.getItems().get(0).getPath()));
        }
        // The RecyclerView is the whole view, with no layout file.
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The listener is taken as it stands now; setting it later does not reach this adapter.
        recyclerView.setAdapter(new AlbumAdapter(getActivity(), albums, albumClickListener));
        return recyclerView;
    }
}
