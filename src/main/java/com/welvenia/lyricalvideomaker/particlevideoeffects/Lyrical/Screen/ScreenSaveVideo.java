/*
 * Shows a finished video in an ExoPlayer view and lets the user play, pause, save and share it,
 * with an optional rating prompt. onCreate reads the video path and a rate flag from the launching
 * intent, sizes the player card, builds the player through setupPlayer and wires the share and
 * play buttons. The first save or share copies the rendered file to a saved location, deletes the
 * source, points videoPath at the copy and rebuilds the player. videoSaved stops later actions
 * from copying again, and shouldPlay tracks play/pause together with two overlay icons that
 * lifecycle callbacks also update.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.StorageDirectories;
import com.welvenia.lyricalvideomaker.particlevideoeffects.R;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AdHelper;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AppConstants;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AppPrefs;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.StorageUtils;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.VideoHostActivity;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen.MyCreationActivity;
import com.welvenia.lyricalvideomaker.particlevideoeffects.data.api.TemplateApiFactory;
import com.welvenia.lyricalvideomaker.particlevideoeffects.data.model.VideoTemplate;
import com.welvenia.lyricalvideomaker.particlevideoeffects.data.preferences.SelectionPreferences;
import com.welvenia.lyricalvideomaker.particlevideoeffects.data.response.ApiResponse;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.File;
import java.util.Calendar;

import retrofit2.Response;

public class ScreenSaveVideo extends VideoHostActivity{

    /**
     * Read in onResume, where only the value "play" resumes playback; onStop sets it to null.
     */
    public static String playbackState = "";
    Button btnFullPlayer;
    LottieAnimationView whatsappAnimation;
    LottieAnimationView facebookAnimation;
    LottieAnimationView instagramAnimation;
    LottieAnimationView moreAnimation;
    SelectionPreferences selectionPreferences;
    ImageView ivPreview;
    Handler uiHandler = new Handler();
    Handler pauseHandler = new Handler();
    Handler resumeHandler = new Handler();
    PlayerView playerView;
    /**
     * Static, so the player object is reachable through the class; setupPlayer replaces it on each
     * call, including after every saveVideo.
     */
    public static SimpleExoPlayer exoPlayer;
    TrackSelector trackSelector;

    int windowIndex = 0;
    boolean shouldPlay = true;
    /**
     * False while the video is still at its source path; saveVideo sets it, and the save and share
     * methods check it so the file is copied at most once.
     */
    boolean videoSaved = false;
    LinearLayout adLayout;
    LinearLayout nativeAdsLayout;
    /**
     * videoPath is the file the player shows and starts at the intent's path; savedVideoPath stays
     * null until saveVideo runs, then both hold the copy's path.
     */
    String videoPath = "",savedVideoPath;
    String rateValue;
    ImageView ivThumbnail;
    ExtractorsFactory extractorsFactory;
    CardView playerCard;
    DefaultHttpDataSourceFactory dataSourceFactory;
    MediaSource mediaSource;
    /**
     * Start position that addPlayerListener seeks to together with windowIndex; the
     * end-of-playback handler resets it to 0.
     */
    long positionMs = 0;
    VideoTemplate videoTemplate;
    public Dialog rateDialog;
    String videoUrl;
    ImageView pauseIcon;
    ImageView playIcon;

    /**
     * Stores the flag under a private preferences file, and apply() writes it to disk
     * asynchronously.
     */
    public static void setRateCheck(Activity activity,Boolean status)
    {
        SharedPreferences preferences= activity.getSharedPreferences("Rate_As",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putBoolean("checkRateas",status);
        editor.apply();

    }
    /**
     * Returns true when the flag was never stored.
     */
    public static Boolean getRateCheck(Activity activity)
    {
        SharedPreferences preferences= activity.getSharedPreferences("Rate_As",Context.MODE_PRIVATE);
        return preferences.getBoolean("checkRateas",true);
    }

    /**
     * Pauses and updates the icons first, then stops and releases the player before the activity
     * closes.
     */
    void closePlayer() {
        pausePlayer();
        exoPlayer.setPlayWhenReady(false);
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
        }
        finish();
    }
    /**
     * If the video is not saved yet, it is saved here first, so by the time the message is built
     * videoPath already holds the saved copy's path.
     */
    void showSaveMessage() {
        String message;
        if (videoSaved)
            message = getString(R.string.video_is_saved) + " " + videoPath;
        else {
            saveVideo();
            message = "Video Saved to " + videoPath;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    void shareToFacebook() {
        shareToApp("com.facebook.katana");
    }

    /**
     * Both branches open the creations screen; only the unsaved case pauses playback first.
     */
    void openMyCreationsPaused() {
        if (videoSaved) {
            openMyCreations();
        } else {
            pausePlayer();
            openMyCreations();
        }
    }

    void shareToInstagram() {
        shareToApp("com.instagram.android");
    }

    /**
     * Saves first when needed so that savedVideoPath is set before it is shared.
     */
    void shareMore() {
        if (videoSaved) {
            shareVideo(savedVideoPath);
        } else {
            saveVideo();
            shareVideo(savedVideoPath);
        }
    }

    /**
     * shouldPlay holds whether the player is meant to be playing. It starts true because onCreate
     * starts playback, and every pause clears it.
     */
    void togglePlayPause() {
        if (shouldPlay) {
            shouldPlay = false;
            pausePlayer();
        } else {
            shouldPlay = true;
            playPlayer();
        }
    }

    void shareToWhatsapp() {
        shareToApp("com.whatsapp");
    }

    void openMyCreations() {
        Intent intent = new Intent(this, MyCreationActivity.class);
        startActivity(intent);
    }

    /**
     * Clears shouldPlay so that the next togglePlayPause resumes playback; onPause also calls this
     * method.
     */
    void pausePlayer() {
        if(exoPlayer != null) {
            shouldPlay = false;
            pauseIcon.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
            exoPlayer.setPlayWhenReady(false);

            // The play icon shows for one second as feedback, then hides so the video is not
            // covered.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playIcon.setVisibility(View.GONE);
                }
            },1000);
        }

    }

    /**
     * Mirrors pausePlayer: the pause icon flashes for one second while playback starts.
     */
    void playPlayer() {
        playIcon.setVisibility(View.GONE);
        pauseIcon.setVisibility(View.VISIBLE);
        exoPlayer.setPlayWhenReady(true);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseIcon.setVisibility(View.GONE);
            }
        },1000);
    }

    /**
     * Unlike pausePlayer, posts no delayed hide, so the play icon stays visible; used when
     * playback reaches the end.
     */
    void showPausedState() {
        if(exoPlayer != null) {
            shouldPlay = false;
            pauseIcon.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
            exoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Order matters: the file is copied and registered with the media scanner before the source is
     * deleted, and videoPath is redirected before the player is rebuilt, because setupPlayer reads
     * videoPath.
     */
    void saveVideo() {
        videoSaved = true;
        savedVideoPath = StorageUtils.createSavedVideoPath(this);
        StorageUtils.copyFile(videoPath, savedVideoPath);
        StorageUtils.scanMediaFile(this, new File(savedVideoPath));
        // After this the original path no longer exists, so nothing may read the old value of
        // videoPath.
        new File(videoPath).delete();
        videoPath = savedVideoPath;
        // The old player is released and setupPlayer builds a new one for the saved file; the
        // previous playback position is not restored.
        exoPlayer.release();
        setupPlayer();
    }

    /**
     * Builds a new player, chooses a media source by whether videoPath names an existing local
     * file, and attaches the player to the view in a paused state.
     */
    void setupPlayer() {
        try {
            // Bandwidth meter that reports no estimate
            BandwidthMeter noEstimateMeter = new BandwidthMeter() {
                @Nullable
                @Override
                public TransferListener getTransferListener() {
                    return null;
                }

                @Override
                public void addEventListener(Handler handler, BandwidthMeter.EventListener listener) {

                }

                @Override
                public void removeEventListener(BandwidthMeter.EventListener listener) {

                }

                @Override
                public long getBitrateEstimate() {
                    return 0;
                }

            }; trackSelector = new DefaultTrackSelector(this, new AdaptiveTrackSelection.Factory());

            exoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setBandwidthMeter(noEstimateMeter).build();
        } catch (Exception exp) {
            Log.e("videoActivity", "exp_player" + exp.toString());
        }
        dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        extractorsFactory = new DefaultExtractorsFactory();
        // The parsed URI is turned back into a string and used as a file path, so a plain absolute
        // path such as one under app storage passes the exists() check.
        Uri uri = Uri.parse(videoPath);

        File file = new File(uri.toString());
        // A local file gets a DefaultDataSourceFactory, which reads file URIs; any other path is
        // treated as a network address and read over HTTP.
        if (file.exists()) {
            com.google.android.exoplayer2.upstream.DefaultDataSourceFactory mediaDataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this, "ua");
            mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));
        } else {
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(videoPath)));
        }
        playerView.setPlayer(exoPlayer);
        // Passing true resets the position to the start and false keeps the player's state.
        exoPlayer.prepare(mediaSource, true, false);
        exoPlayer.setPlayWhenReady(false);
        // Also seeks and prepares again, so the listener is attached before playback starts in
        // onCreate.
        addPlayerListener();
    }

    /**
     * Only the STATE_ENDED case acts; every other callback just logs.
     */
    public void addPlayerListener() {
        exoPlayer.addListener(new com.google.android.exoplayer2.Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d("PlayerABC", "onLoadingChanged");
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.d("PlayerABC", "onRepeatModeChanged");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.d("PlayerABC", "onPlaybackParametersChanged");
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Log.d("PlayerABC", "onShuffleModeEnabledChanged");
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d("PlayerABC", "onPlayerError");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d("PlayerABC", "onPlayerStateChanged");
                try {
                    // On reaching the end, the player rewinds to the start and stays paused with
                    // the play icon showing, rather than looping.
                    if (exoPlayer != null && playbackState == Player.STATE_ENDED) {
                        if (exoPlayer != null) {
                            positionMs = 0;
                            exoPlayer.seekTo(windowIndex, positionMs);
                            exoPlayer.setPlayWhenReady(false);
                            showPausedState();
                        }
                    }
                } catch (Error e) {
                    Log.e("ERROR", e.getMessage().toString());
                }

            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.d("PlayerABC", "onPositionDiscontinuity");
            }

            @Override
            public void onSeekProcessed() {
                Log.d("PlayerABC", "onSeekProcessed");
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Log.d("PlayerABC", "onTimelineChanged");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.d("PlayerABC", "onTracksChanged");
            }
        });

        // Seeks to windowIndex and positionMs (0 and 0 unless changed) and prepares the same media
        // source again.
        exoPlayer.seekTo(windowIndex, positionMs);
        exoPlayer.prepare(mediaSource, true, false);
    }

    /**
     * Fits a 16:9 card to the screen width minus StorageUtils.dpToPx(this, 32); for example, if
     * that returns 96 on a 1080-pixel-wide screen, the width is 984 and the height is 984 * 9 / 16
     * = 553 with integer division.
     */
    void setPlayerSizeByWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels - StorageUtils.dpToPx(this, 16 * 2);
        int height = width * 9 / 16;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) playerCard.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        playerCard.setLayoutParams(layoutParams);
    }

    /**
     * Sizes from the screen height minus StorageUtils.dpToPx(this, 254) at an 8:17 ratio; with
     * 2000 pixels and an offset of 762, height is 1238, width 1238 * 8 / 17 = 582, and the card
     * height is 1238 - 30 = 1208.
     */
    void setPlayerSizeNarrow() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels - StorageUtils.dpToPx(this, 160 + 32 + 62);
        int width = height * 8 / 17;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) playerCard.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height - 30;
        playerCard.setLayoutParams(layoutParams);
    }

    /**
     * Same height rule as setPlayerSizeNarrow but at 9:16 and with no 30-pixel trim; a height of
     * 1238 gives a width of 1238 * 9 / 16 = 696.
     */
    void setPlayerSizeTall() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels - StorageUtils.dpToPx(this, 160 + 32 + 62);
        int width = height * 9 / 16;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) playerCard.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        playerCard.setLayoutParams(layoutParams);
    }

    /**
     * Pauses and opens the creations screen without calling finish(), so this activity stays on
     * the back stack.
     */
    void exitToCreations() {
        exoPlayer.setPlayWhenReady(false);
        openMyCreations();
    }

    /**
     * The deletion result is not checked; afterwards onBackPressed leads to the creations screen.
     */
    void deleteFileAndExit(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        onBackPressed();
    }

    @SuppressLint("LongLogTag")
    public void shareToApp(String packageName) {

        // Saving first guarantees savedVideoPath points at an existing file before a content URI
        // is built from it.
        if (!videoSaved) {
            saveVideo();
        }
        File video = new File(savedVideoPath);
        // The authority is the app's package name plus ".Provider" and must match the FileProvider
        // declared for the app, or this call throws.
        Uri videoUri = FileProvider.getUriForFile(this, getPackageName() + ".Provider", video);

        PackageManager packageManager = getPackageManager();
        // A null launch intent means the target package cannot be launched, and then nothing is
        // shared and the user gets no message.
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // setPackage limits the chooser to the target app, and the read-URI grant lets
                // that app open the content URI.
                shareIntent.setPackage(packageName);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, AppConstants.shareMessage);
                shareIntent.setType("video/*");
                startActivity(Intent.createChooser(shareIntent, "Share File Using!"));
            } catch (Exception e) {
                Log.e("Exception +++++++++++++++++++++++", "" + e);
            }

        }
    }

    /**
     * Back does not close the activity; it pauses playback and opens the creations screen.
     */
    @Override
    public void onBackPressed() {

        exitToCreations();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);

        // The window flags are set before setContentView, and the keep-screen-on flag stops the
        // display from sleeping during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video1);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {
            ScreenSave.isBackgroundProcess = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Taken from a static field on VideoHostActivity, so it holds whatever that field holds
        // when this screen opens; it may be null on the VideoPath branch below.
        videoTemplate = VideoHostActivity.currentVideo;
        pauseIcon  = (ImageView)findViewById(R.id.iv_pause);
        playIcon  = (ImageView)findViewById(R.id.iv_play);

        playerCard = (CardView) findViewById(R.id.cv_player_parent);
        playerView = (PlayerView) findViewById(R.id.pv_video_player);
        nativeAdsLayout = (LinearLayout)findViewById(R.id.lv_nativeads);

        AdHelper.showNativeAd(this, nativeAdsLayout, true);

        try{
            String url = AppPrefs.getUrl();
            // The request is sent asynchronously with the template id; the response body is not
            // read, and failures are only logged.
            TemplateApiFactory.createService(url).fetchVideos(AppPrefs.getComplete(), videoTemplate.getId()).enqueue(new retrofit2.Callback<ApiResponse>() {
                @Override
                public void onResponse(retrofit2.Call<ApiResponse> call, Response<ApiResponse> response) {
                }

                @Override
                public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
                    Log.e("spideronerror: ", String.valueOf(t.getMessage()));
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        whatsappAnimation = (LottieAnimationView) findViewById(R.id.iv_whatsapp);
        facebookAnimation = (LottieAnimationView) findViewById(R.id.iv_facebook);
        instagramAnimation = (LottieAnimationView) findViewById(R.id.iv_instagram);
        moreAnimation = (LottieAnimationView) findViewById(R.id.iv_more);


        whatsappAnimation.setAnimation("whatsapp.json");
        facebookAnimation.setAnimation("facebook.json");
        instagramAnimation.setAnimation("instagram.json");
        moreAnimation.setAnimation("more.json");
        whatsappAnimation.playAnimation();
        facebookAnimation.playAnimation();
        instagramAnimation.playAnimation();
        moreAnimation.playAnimation();


        btnFullPlayer = (Button) findViewById(R.id.bt_full_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        selectionPreferences = SelectionPreferences.create(this);
        // The intent is expected to carry either this extra or "VideoPath", and the choice decides
        // the sizing branch below.
        videoPath = getIntent().getStringExtra(AppConstants.savedFilePathKey);
        // rateValue must not be null, because it is compared with equals right away and twice more
        // later, and a null value would throw.
        rateValue =  getIntent().getStringExtra("rate");
        videoUrl = getIntent().getStringExtra("url_video_creation");
        rateValue.equals("Not_Show");

        // Without the saved-file extra, the path comes from "VideoPath" and the card always uses
        // the tall 9:16 sizing.
        if (videoPath == null) {
            File filePath = new File(getIntent().getStringExtra("VideoPath"));
            videoPath = filePath.getAbsolutePath();
            setPlayerSizeTall();
        } else {

            // A null videoTemplate throws here, and the catch then leaves the card at its layout
            // size.
            try {
                int widthVideo = videoTemplate.getWidth();
                // A template width of exactly 540 picks the tall portrait sizing; any other width
                // uses the full-width 16:9 card.
                if (widthVideo == 540) {
                    setPlayerSizeTall();
                } else {
                    setPlayerSizeByWidth();
                }
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }

        // Temporary images are cleared before the player is built.
        StorageDirectories.clearTempImages();
        setupPlayer();

        // Saving here rebuilds the player through saveVideo, so the setPlayWhenReady call below
        // acts on the rebuilt player.
        if (rateValue.equals("show")) {

            showSaveMessage();
        }

        whatsappAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWhatsapp();
            }
        });

        facebookAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToFacebook();
            }
        });

        instagramAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToInstagram();
            }
        });

        moreAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareMore();
            }
        });


        btnFullPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayPause();
            }
        });

        // Playback starts only now, after the listeners are attached, because setupPlayer leaves
        // the player paused.
        exoPlayer.setPlayWhenReady(true);

        if (rateValue.equals("show")) {
            showRateDialog(this);
        }

    }

    /**
     * Removes pending callbacks from the three Handler fields so none runs after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        resumeHandler.removeCallbacksAndMessages(null);
        pauseHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Leaving the screen pauses playback and clears shouldPlay, so the next tap on the play button
     * resumes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After onStop sets playbackState to null, equals throws NullPointerException, the catch
        // absorbs it, and playback stays paused.
        try {
            if (playbackState.equals("play")) {
                exoPlayer.setPlayWhenReady(true);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        playbackState = null;
    }

    /**
     * Builds a full-width, centered dialog with a transparent background; it cannot be cancelled,
     * so the user has to tap one of its two buttons.
     */
    public void showRateDialog(final Activity activity) {
        String ratePopupShow = AppPrefs.getRatePopupShow();
        // The dialog opens only while AppPrefs returns an empty value for this key.
        if(ratePopupShow.equals("")) {
            rateDialog = new Dialog(activity);
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            rateDialog.setContentView(R.layout.dialog_rate_us);
            rateDialog.setCancelable(false);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(rateDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            rateDialog.getWindow().setAttributes(layoutParams);
            Button btnNotNow = (Button) rateDialog.findViewById(R.id.btnNotNow);
            Button btnSubmit = (Button) rateDialog.findViewById(R.id.btnSubmit);
            btnNotNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the current time plus 86,400,000 ms (24 hours) as a string, so later
                    // calls no longer match the empty check.
                    AppPrefs.setRatePopupShow(String.valueOf(Calendar.getInstance().getTimeInMillis()+86400000));
                    rateDialog.dismiss();
                }
            });
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Submit stores nothing, so the dialog can open again on the next call with
                    // rateValue "show".
                    rateDialog.dismiss();
                    Intent intent = new Intent(activity, RateUsActivity.class);
                    activity.startActivity(intent);
                }
            });

            rateDialog.show();
        }
    }
}
