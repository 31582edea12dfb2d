/*
 * Creates a hidden working folder with four subfolders and a separate visible output folder on
 * external storage, stores their absolute paths in static fields, and then empties the temp-images
 * folder. The path fields stay null until createDirectories runs.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils;

import android.os.Environment;

import java.io.File;

public class StorageDirectories {
    public static String rootPath;
    public static String tempImagesPath;
    public static String imagesPath;
    public static String lyricalVideoPath;
    public static String originalImagesPath;
    public static String lyricsVideoPath;
    public static String currentFilePath;

    public static void createDirectories() {
        // Root folder
        String rootDirPath = Environment.getExternalStorageDirectory() + "/.com.welvenia.lyricalvideomaker.particlevideoeffects/";
        // The leading dot in the root path makes it a hidden folder by Unix naming.
        File rootDir = new File(rootDirPath);

        // Child folders
        File tempImagesDir = new File(rootDirPath, "tempImages");
        File imagesDir = new File(rootDirPath, "images");
        File originalImagesDir = new File(rootDirPath, "orignalimages");
        File lyricsVideoDir = new File(rootDirPath, "lyricsvideo");

        // Actual storage
        File lyricalVideoDir = new File(Environment.getExternalStorageDirectory(),
                "Lyrical_Video_Maker");


        // Create directories if they don't exist
        ensureDirectory(rootDir);
        // The root is made first because mkdir creates only the last path element and fails when
        // its parent is missing.
        ensureDirectory(tempImagesDir);
        ensureDirectory(imagesDir);
        ensureDirectory(originalImagesDir);
        ensureDirectory(lyricsVideoDir);
        ensureDirectory(lyricalVideoDir);

        // Store paths
        rootPath = rootDir.getAbsolutePath();
        // Assigned before the clear below, which reads this field.
        tempImagesPath = tempImagesDir.getAbsolutePath();
        imagesPath = imagesDir.getAbsolutePath();
        originalImagesPath = originalImagesDir.getAbsolutePath();
        lyricsVideoPath = lyricsVideoDir.getAbsolutePath();

        lyricalVideoPath =lyricalVideoDir.getAbsolutePath();

        // Delete all temporary images
        clearTempImages();
    }

    public static void clearTempImages() {
        try {
            if (tempImagesPath != null) {
                File tempImagesDir = new File(tempImagesPath);
                // listFiles returns null when the folder is missing or unreadable; the length read
                // then throws, and the outer catch logs it.
                File[] files = tempImagesDir.listFiles();

                for (int i = 0; i < files.length; i++) {
                    try {
                        // delete reports failure by returning false, not by throwing, and a
                        // non-empty subfolder is left in place.
                        files[i].delete();
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception safeErr) {
                            safeErr.printStackTrace();
                            return;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean ensureDirectory(File dir) {
        if (!dir.exists()) {
            // Returns false when creation fails; an existing plain file of the same name also
            // counts as present.
            return dir.mkdir();
        }
        return true;
    }
}
