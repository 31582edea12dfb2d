/*
 * Activity that records, in static fields, which screen to show, the chosen template and a video
 * path, and that offers a share action for video files. The open methods only write those fields
 * and start nothing, so whatever reads them sees the values from the last call on any instance.
 * Each instance creates its SelectionPreferences in onCreate and clears its handler's pending work
 * in onStop.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.welvenia.lyricalvideomaker.particlevideoeffects.data.model.VideoTemplate;
import com.welvenia.lyricalvideomaker.particlevideoeffects.data.preferences.SelectionPreferences;

import java.io.File;

public class VideoHostActivity extends AppCompatActivity {


    public enum ScreenType {
        CREATE_VIDEO, VIDEO_PLAYER, SAVED_VIDEO, MUSIC_LIST, NONE
    }

    /**
     * Static, so shared by every instance and kept across activity recreation until the process
     * ends; it starts as NONE.
     */
    public static ScreenType screenType = ScreenType.NONE;
    public static VideoTemplate currentVideo;
    public static String videoPath;


    public static void prepare(Context context) {
    }


    public void openVideoPlayer(VideoTemplate video, String videoPath) {
        screenType = ScreenType.VIDEO_PLAYER;
        currentVideo = video;
        VideoHostActivity.videoPath = videoPath;
    }

    public static void openCreateVideo(VideoTemplate video, Context context) {
        screenType = ScreenType.CREATE_VIDEO;
        currentVideo = video;

    }


    /**
     * Created with the no-argument constructor during field setup, which runs on the main thread,
     * so it posts to the main looper.
     */
    Handler handler = new Handler();
    public SelectionPreferences selectionPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        } else {

        }
        selectionPreferences = SelectionPreferences.create(VideoHostActivity.this);


    }

    @Override
    protected void onStop() {
        super.onStop();
        // A null token removes every pending callback and message, so nothing posted here runs
        // after the activity stops.
        handler.removeCallbacksAndMessages(null);
    }

    public void openSavedVideo(VideoTemplate video, String videoPath) {
        VideoHostActivity.videoPath = videoPath;
        currentVideo = video;
        screenType = ScreenType.SAVED_VIDEO;
    }



    public void shareVideo(String videoPath) {
        // The authority is the package name plus .Provider. getUriForFile throws
        // IllegalArgumentException if no FileProvider with that authority covers the file's
        // location.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".Provider", new File(videoPath));

        Intent shareintent = new Intent();
        shareintent.setAction(Intent.ACTION_SEND);
        shareintent.putExtra(Intent.EXTRA_STREAM, uri);
        shareintent.setType("video/*");
        shareintent.putExtra(Intent.EXTRA_SUBJECT, "share an Video");
        shareintent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareSubject + "");
        startActivity(Intent.createChooser(shareintent, "Share File Using!"));

    }

    public static void openVideoPlayerFromActivity(VideoTemplate video, String videoPath, Activity activity) {
        screenType = ScreenType.VIDEO_PLAYER;
        currentVideo = video;
        VideoHostActivity.videoPath = videoPath;
    }


}
