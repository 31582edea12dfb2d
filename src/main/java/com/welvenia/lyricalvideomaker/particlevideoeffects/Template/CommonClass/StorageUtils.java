/*
 * Static helpers for building app file paths, copying files, reading video metadata and checking
 * connectivity. Each directory getter joins a base location (app cache, app files or the external
 * storage root) with a folder name from string resources. It creates that last folder if it is
 * missing and returns the path with a trailing separator. The create...Path methods append a
 * timestamped file name to one of those directories. No state is kept between calls apart from the
 * public enabled flag.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;

import com.welvenia.lyricalvideomaker.particlevideoeffects.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class StorageUtils {

    /**
     * Asks the media scanner, by broadcast, to index the file so media apps can list it. The scan
     * happens asynchronously after this returns.
     */
    public static void scanMediaFile(Activity context, File file) {
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        scanFileIntent.setData(uri);
        context.sendBroadcast(scanFileIntent);
    }


    /**
     * Uses mkdir, not mkdirs, so only the last folder is created. If creation fails, nothing is
     * reported and the returned path still names the absent folder; the other directory getters
     * behave the same way.
     */
    public static String getCacheImageDirectory(Activity context) {
        String cacheDirectory = context.getCacheDir().getAbsolutePath() + File.separator
                + context.getResources().getString(R.string.root_directory_image);
        File cacheDirectoryFile = new File(cacheDirectory);
        if (!cacheDirectoryFile.exists())
            cacheDirectoryFile.mkdir();
        return cacheDirectoryFile.getAbsolutePath() + File.separator;
    }

    public static String getFilesRootDirectory(Activity context) {
        String rootDirectory = context.getFilesDir().getAbsolutePath() + File.separator
                + context.getResources().getString(R.string.root_directory);
        File rootDirectoryFile = new File(rootDirectory);
        if (!rootDirectoryFile.exists())
            rootDirectoryFile.mkdir();
        return rootDirectoryFile.getAbsolutePath() + File.separator;
    }

    /**
     * Same pattern, but rooted at the external storage directory instead of app-private storage,
     * so the folder lies outside the app's own directories.
     */
    public static String getDownloadDirectory(Activity context) {
        String downloadDirectory = Environment.getExternalStorageDirectory().toString()
                + File.separator + context.getResources().getString(R.string.download_directory);
        File downloadDirectoryFile = new File(downloadDirectory);
        if (!downloadDirectoryFile.exists())
            downloadDirectoryFile.mkdir();
        return downloadDirectoryFile.getAbsolutePath() + File.separator;
    }

    public static String getSavedDirectory(Activity context) {
        String savedDirectory = Environment.getExternalStorageDirectory().toString()
                + File.separator + context.getResources().getString(R.string.saved_directory);
        File savedDirectoryFile = new File(savedDirectory);
        if (!savedDirectoryFile.exists())
            savedDirectoryFile.mkdir();
        return savedDirectoryFile.getAbsolutePath() + File.separator;
    }

    public static String getSavedImageDirectory(Activity context) {
        String savedImageDirectory = Environment.getExternalStorageDirectory().toString()
                + File.separator + context.getResources().getString(R.string.saved_directory_image);
        File savedImageDirectoryFile = new File(savedImageDirectory);
        if (!savedImageDirectoryFile.exists())
            savedImageDirectoryFile.mkdir();
        return savedImageDirectoryFile.getAbsolutePath() + File.separator;
    }

    /**
     * The pattern uses hh (12-hour clock) plus the AM/PM marker a. For example, 3:05:09 in the
     * afternoon yields a name ending in 030509, then the locale's PM text, then .mp4. Two calls in
     * the same second return the same path.
     */
    public static String createSavedVideoPath(Activity context) {
        String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssa",
                Locale.getDefault()).format(Calendar.getInstance().getTime());

        String rootDirectory = getSavedDirectory(context);
        String path = rootDirectory + timeStamp + ".mp4";
        return path;
    }

    public static String createSavedImagePath(Activity context) {
        String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssa",
                Locale.getDefault()).format(Calendar.getInstance().getTime());

        String rootDirectory = getSavedImageDirectory(context);
        String path = rootDirectory + timeStamp + ".png";
        return path;
    }

    /**
     * Same naming as createSavedVideoPath, but the file goes in the cache root from
     * getCacheRootDirectory, which the system may clear, rather than in external storage.
     */
    public static String createCacheVideoPath(Activity context) {
        String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssa",
                Locale.getDefault()).format(Calendar.getInstance().getTime());

        String rootDirectory = getCacheRootDirectory(context);
        String path = rootDirectory + timeStamp + ".mp4";
        return path;
    }

    public static String createCacheImagePath(Activity context) {
        String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssa",
                Locale.getDefault()).format(Calendar.getInstance().getTime());

        String rootDirectory = getCacheImageDirectory(context);
        String path = rootDirectory + timeStamp + ".png";
        return path;
    }

    /**
     * Builds the same path as getSavedDirectory, from the saved_directory resource under the
     * external storage root, with the same folder creation and trailing separator.
     */
    public static String getSavedDirectoryPath(Activity context) {
        String storageDirectory = Environment.getExternalStorageDirectory().toString();
        String rootDirectory = storageDirectory + File.separator + context.getResources().getString(R.string.saved_directory);
        File rootDirectoryFile = new File(rootDirectory);
        if (!rootDirectoryFile.exists())
            rootDirectoryFile.mkdir();
        return rootDirectoryFile.getAbsolutePath() + File.separator;
    }

    /**
     * Errors are only printed, so the method returns normally whether or not the copy happened. An
     * existing dest file is overwritten. Both streams are closed however the copy ends.
     */
    public static void copyFile(String src, String dest) {
        // Resources open in order, so a missing source throws before dest is created or truncated.
        try (FileInputStream is = new FileInputStream(src);
             FileOutputStream out = new FileOutputStream(dest)) {
            FileChannel inChannel = is.getChannel();
            FileChannel outChannel = out.getChannel();
            // Copies from position 0 for the source's size as measured at this moment, letting the
            // channels move the bytes without a Java-side buffer loop.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * applyDimension multiplies dp by the display density, and the cast truncates the result. At
     * density 2.625, 10 dp gives 26.25, which is returned as 26.
     */
    public static int dpToPx(Activity context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context
                .getResources().getDisplayMetrics());
    }

    /**
     * Uses the same folder name as getFilesRootDirectory (root_directory), but under the cache
     * directory instead of the files directory, so the two are different folders.
     */
    public static String getCacheRootDirectory(Activity context) {
        String cacheDirectory = context.getCacheDir().getAbsolutePath() + File.separator
                + context.getResources().getString(R.string.root_directory);
        File cacheDirectoryFile = new File(cacheDirectory);
        if (!cacheDirectoryFile.exists())
            cacheDirectoryFile.mkdir();
        return cacheDirectoryFile.getAbsolutePath() + File.separator;
    }

    /**
     * Returns milliseconds. Throws IOException when the file cannot be read or has no duration.
     */
    public static int getVideoDuration(String filePath) throws IOException {
        MediaMetadataRetriever retriever = null;
        // stays null when the retriever fails
        String duration = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);

            duration = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after success and also after a caught failure in setDataSource or extraction, so
        // the retriever is freed before the duration is checked.
        retriever.release();
        if (duration == null) {
            throw new IOException("No video duration in " + filePath);
        }
        // parseInt throws NumberFormatException on non-numeric text; that exception is unchecked
        // and outside the declared IOException.
        return Integer
                .parseInt(duration);
    }


    public static boolean isVideoFile(String path) { // simplest way for find
        // video files.

        String mimeType = URLConnection.guessContentTypeFromName(path);

        // The guess uses only the name's extension through the JDK's file-name map, and the file
        // is never opened. A name with no recognised extension yields null and therefore false.
        return mimeType != null && mimeType.startsWith("video");

    }

    public static String getFileName(String filePath) {
        // lastIndexOf gives -1 when there is no '/', so +1 starts at 0 and the whole string is
        // returned. For example, /a/b/clip.mp4 gives clip.mp4, and a path ending in '/' gives an
        // empty string.
        return filePath.substring(filePath.lastIndexOf('/') + 1);
    }

    public static boolean enabled = true;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into false.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }
}
