/*
 * Queries the device's external image store once, in the constructor, newest first. It fills one
 * list with file paths and another with album-and-path items. Getters hand out the live lists, and
 * album names are derived from the items on each call; nothing reloads the data later.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welvenia.lyricalvideomaker.particlevideoeffects.model.MediaItem;

import java.util.ArrayList;

public class GalleryManager {
    private static final String TAG = "ManagerGalary";
    private ArrayList<MediaItem> mediaItems = new ArrayList<>();
    private ArrayList<String> imagePaths = new ArrayList<>();
    private Context context;

    public GalleryManager(Context context) {
        this.context = context;
        loadImages();
    }

    private void loadImages() {
        imagePaths.clear();

        // The newest photos come first because rows are sorted by DATE_TAKEN descending. A null
        // cursor ends in the outer catch and leaves the lists empty. The cursor is closed once
        // read.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null,
                MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC"
        );

        try {
            if (cursor.moveToFirst()) {
                try {
                    int bucketColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                    do {
                        // A row whose read fails is logged and skipped, and the loop moves on to
                        // the next row.
                        try {
                            String folderName = cursor.getString(bucketColumn);
                            String imagePath = cursor.getString(dataColumn);

                            // The path is stored before the item is built, so a row that fails
                            // while building its item leaves a path without a matching item.
                            imagePaths.add(imagePath);
                            mediaItems.add(new MediaItem(folderName, imagePath));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns the list itself, so changes a caller makes are seen here.
     */
    public ArrayList<MediaItem> getMediaItems() {
        return mediaItems;
    }

    /**
     * The album names of the loaded images, each once, in gallery order.
     */
    public ArrayList<String> getAlbumNames() {
        ArrayList<String> albumNames = new ArrayList<>();
        for (MediaItem item : mediaItems) {
            // contains scans the whole result each time; items named A, B, A, C give [A, B, C],
            // keeping first appearance.
            if (!albumNames.contains(item.getName())) {
                albumNames.add(item.getName());
            }
        }
        return albumNames;
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    /**
     * Replaces only the items; getImagePaths still returns the loaded paths.
     */
    public void setMediaItems(ArrayList<MediaItem> mediaItems) {
        this.mediaItems = mediaItems;
    }
}
