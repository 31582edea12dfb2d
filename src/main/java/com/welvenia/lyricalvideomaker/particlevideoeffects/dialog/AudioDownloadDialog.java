/*
 * Shows a dialog that plays a song from local storage, downloading it first when no copy is
 * cached. onCreateDialog maps the URL's last path segment to a file under the mp3 folder. If that
 * file exists it plays at once. Otherwise AudioDownloadTask copies the stream there and reports
 * percent progress; on success it shows an interstitial ad whose dismissal or error calls
 * playAudio. The audioReady flag, set on either path, gates the create button, which hands both
 * paths to the listener, while cancelling deletes partial files and cancelling or dismissing
 * releases the player.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.StorageDirectories;
import com.welvenia.lyricalvideomaker.particlevideoeffects.R;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AdHelper;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AppPrefs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;

@SuppressLint("ValidFragment")
public class AudioDownloadDialog extends androidx.fragment.app.DialogFragment {
    private static final String TAG = "DialogAudio";
    /**
     * Receives the dialog and both paths when the user confirms; it is called only after
     * audioReady is true.
     */
    OnAudioSelectedListener listener;
    Dialog dialog;
    /**
     * Shown as the audio's name in the dialog and passed back unchanged as the first path to the
     * listener.
     */
    String audioPath;
    /**
     * Expected size of the download in bytes; the task divides by it to compute percent progress.
     */
    int fileSize;
    /**
     * Becomes true once a playable file is in place, either found cached or finished downloading;
     * until then the create button does nothing.
     */
    Boolean audioReady = false;
    /**
     * Created in onCreateDialog or playAudio, and released on cancel and on dismiss.
     */
    nl.changer.audiowife.AudioWife player;
    ProgressBar progressBar;
    SeekBar seekBar;
    RelativeLayout progressCountLayout,playPauseLayout;
    TextView progressCountText;
    ImageView cancelButton;
    ImageView createButton;
    ImageView playButton;
    ImageView pauseButton;
    String audioUrl;
    /**
     * Stays null when the cached file is used, which is why the cancel handler checks it before
     * touching it.
     */
    AudioDownloadTask downloadTask;



    public InterstitialAd interstitialAd;

    @SuppressLint("ValidFragment")
    public AudioDownloadDialog(String audioPath, int fileSize,String url, OnAudioSelectedListener listener) {
        this.audioPath = audioPath;
        this.fileSize = fileSize;
        this.listener = listener;
        this.audioUrl=url;
    }

    @SuppressLint("Range")
    private void requestStoragePermissions() {
        int readStoragePermissionState = androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStoragePermissionState = androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Permissions are requested only when neither read nor write is granted; if one of them is
        // already granted nothing is asked. The request code 1 is what the activity's permission
        // result callback receives.
        if (readStoragePermissionState != PackageManager.PERMISSION_GRANTED &&
                writeStoragePermissionState != PackageManager.PERMISSION_GRANTED) {
            // No permissions granted yet, so request them
            androidx.core.app.ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);
        }
    }

    /**
     * Returns true as soon as the active network reports connected or connecting. When it does
     * not, the method walks every network the system knows and returns true for the first
     * connected and available one typed WIFI or MOBILE; with none it returns false.
     */
    public static Boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        } else if (networkInfo != null && networkInfo.isConnected() && connectivityManager.getActiveNetworkInfo().isAvailable()) {
            return true;
        } else if (networkInfo != null && networkInfo.isConnected()) {
            // Connected but not reported as available: probe with an HTTP request
            try {
                URL url = new URL("http://www.google.com");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(3000);
                urlConnection.connect();
                // Only an HTTP 200 counts as online; a timeout after 3000 ms or any other error is
                // printed and falls through to return false.
                return urlConnection.getResponseCode() == 200;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            for (NetworkInfo otherNetworkInfo : networkInfos) {
                System.out.println("get network type :::" + otherNetworkInfo.getTypeName());

                if ((otherNetworkInfo.getTypeName().equalsIgnoreCase("WIFI") ||
                        otherNetworkInfo.getTypeName().equalsIgnoreCase("MOBILE")) &&
                        otherNetworkInfo.isConnected() &&
                        otherNetworkInfo.isAvailable()) {
                    isAvailable = true;
                    return isAvailable;
                }
            }
        }


        return isAvailable;
    }


    /**
     * Shows a loading dialog, then loads a full-screen ad whose id comes from AppPrefs. Playback
     * of the downloaded file starts from the ad callbacks, when the ad is dismissed or fails to
     * load, so the user hears audio only after the ad is out of the way.
     */
    public void showInterstitialAd(Activity activity, final String outputPath) {
        AdHelper.showLoadingDialog(activity);
        try {
            interstitialAd = new InterstitialAd(activity, AppPrefs.getFbFull());
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                    // The loading dialog stays up until the ad is actually on screen.
                    AdHelper.dismissLoadingDialog();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    playAudio(outputPath);

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdHelper.dismissLoadingDialog();
                    playAudio(outputPath);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Waits one second after loading before showing, and shows only if the ad
                    // still reports loaded at that moment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            }

                        }
                    }, 1000);

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            // Exceptions from creating or loading the ad are printed and swallowed by the catches
            // below.
            interstitialAd.loadAd();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Called once the downloaded file is complete. It also sets the shared current file path that
     * other screens read. Nothing plays once the dialog has been closed.
     */
    public void playAudio(String outPutPath){
        if (!dialog.isShowing()) {
            return;
        }
        // Setting the flag before playback starts lets the create button work as soon as the
        // player exists.
        audioReady = true;
        playPauseLayout.setVisibility(View.VISIBLE);
        progressCountLayout.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
        final File outFile = new File(outPutPath);
        // Other screens read this static path, so it now points to the freshly downloaded file.
        StorageDirectories.currentFilePath = outFile.getAbsolutePath();
        // Same builder chain as the cached branch in onCreateDialog: the seek bar and the play and
        // pause views are wired to the player so they track its state.
        player=nl.changer.audiowife.AudioWife.getInstance().init(getActivity(), Uri.fromFile(outFile)).setSeekBar(seekBar).setPlayView(playButton).setPauseView(pauseButton);
        player.play();
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field because the click handlers, playAudio and the download callbacks all use
        // it.
        dialog = super.onCreateDialog(savedInstanceState);
        setStyle(0, R.style.You_Dialog);
        // The no-title feature must be requested before setContentView below, or the window
        // rejects it.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_audio_lyrical);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        File outFile;


        progressBar = dialog.findViewById(R.id.progressbar);
        progressCountLayout = dialog.findViewById(R.id.rl_progress_count);
        playPauseLayout = dialog.findViewById(R.id.rl_play_pause);
        progressCountText = dialog.findViewById(R.id.tv_progress_count);
        seekBar = dialog.findViewById(R.id.seekBar2);
        cancelButton = dialog.findViewById(R.id.btn_cancel);
        createButton = dialog.findViewById(R.id.btn_create);
        playButton = dialog.findViewById(R.id.iv_play);
        pauseButton = dialog.findViewById(R.id.iv_pause);
        final TextView audioNameView = dialog.findViewById(R.id.tv_audioname);
        LinearLayout nativeAdLayout = dialog.findViewById(R.id.netive_ads);
        AdHelper.showNativeAd(getActivity(), nativeAdLayout, false);
        outFile = new File(audioPath);


        // Creates the mp3 folder up front so the download's FileOutputStream has a parent
        // directory to write into.
        final File dest = new File(StorageDirectories.rootPath + "/mp3/");
        if (!dest.exists()) {
            dest.mkdirs();
        }

        // Only used for getName(), which keeps the text after the last slash. For a URL ending in
        // "/songs/track.mp3" the cache file is rootPath + "/mp3/track.mp3", so two URLs with the
        // same last segment map to one file.
        final File destFile = new File(audioUrl);


        final File outFile1 = new File(StorageDirectories.rootPath + "/mp3/" + destFile.getName());

        // A file already at that path is treated as a finished download: it plays immediately,
        // with no progress display and no ad.
        if (outFile1.exists()){
            // Releases a player this instance may still hold before replacing it.
            if (player != null) {
                player.release();
            }
            playPauseLayout.setVisibility(View.VISIBLE);
            progressCountLayout.setVisibility(View.GONE);
            player = nl.changer.audiowife.AudioWife.getInstance().init(getActivity(), Uri.fromFile(outFile1)).setSeekBar(seekBar).setPlayView(playButton).setPauseView(pauseButton);
            player.play();
            playPauseLayout.setVisibility(View.VISIBLE);
            progressCountLayout.setVisibility(View.GONE);
            audioReady = true;
        }else {
            // The target path must match outFile1, since the cancel handler and the create button
            // rebuild the same path from the same name.
            downloadTask = new AudioDownloadTask(audioUrl, fileSize, StorageDirectories.rootPath + "/mp3/" + destFile.getName());
            downloadTask.execute();
            Log.e(TAG, "onCreateDialog: " + StorageDirectories.rootPath + "/mp3/" + destFile.getName());
        }

        // Same path as outFile1; this is the path handed to the listener and stored as the current
        // file.
        final File playFile = new File(outFile1.getAbsolutePath());

        audioNameView.setText(audioPath);


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the task runs, the partial file is deleted right away; cancel(true) then
                // interrupts the background thread, and the task's onCancelled deletes the file
                // again if it was recreated.
                if (downloadTask != null) {
                    if (downloadTask.getStatus() == AsyncTask.Status.RUNNING ){
                        final File destFile1 = new File(StorageDirectories.rootPath + "/mp3/" + destFile.getName());
                        if (destFile1.exists()){
                            destFile1.delete();
                        }
                    }
                    downloadTask.cancel(true);
                }
                if (player != null) {
                    player.release();
                }
                // Dismissing also triggers onDismiss below.
                dialog.dismiss();
            }
        });

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the audio is ready are ignored without feedback.
                if (audioReady) {

                    StorageDirectories.currentFilePath = playFile.getAbsolutePath();
                    // The dialog is not dismissed here; the listener receives it and decides.
                    listener.onAudioSelected(dialog, outFile.getAbsolutePath(), playFile.getAbsolutePath());
                }
            }
        });


        return dialog;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Releasing here stops playback however the dialog closes, including the back key or a tap
        // outside.
        if (player != null) {
            player.release();
        }
    }

    /**
     * Downloads url into outputPath on a background thread and reports progress as whole-percent
     * strings. success records whether the copy finished and is read on the main thread in
     * onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    class AudioDownloadTask extends AsyncTask<String, String, String> {
        String url;
        int size;
        String outputPath;
        Boolean success = true;

        AudioDownloadTask(String url, int size, String outputPath) {
            this.url = url;
            this.size = size;
            this.outputPath = outputPath;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                URL audioDownloadUrl = new URL(url);
                URLConnection connection = audioDownloadUrl.openConnection();
                connection.connect();
                // The size given by the caller is used, not a length reported by the server.
                int lengthOfFile = size;


                // download the file into the output stream; both are closed however the copy ends
                try (InputStream audioInput = new BufferedInputStream(audioDownloadUrl.openStream(), 8192);
                     OutputStream audioOutput = new FileOutputStream(outputPath)) {

                    byte data[] = new byte[1024];

                    long total = 0;

                    int count;
                    while ((count = audioInput.read(data)) != -1) {
                        // Percent is bytes read so far over the expected size: with size 2048,
                        // after one full 1024-byte read total is 1024 and "50" is published. A
                        // size of 0 makes the division throw ArithmeticException, which the catch
                        // handles as a failed download, and a size smaller than the real file
                        // gives values above 100.
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));

                        // writing data to file
                        audioOutput.write(data, 0, count);
                    }

                    audioOutput.flush();
                }
            } catch (Exception e) {
                // Any failure, including a bad URL or a write error, ends in the toast in
                // onPostExecute instead of playback. The partial or empty file is deleted so a
                // later opening does not take it for a cached copy.
                success = false;
                new File(outputPath).delete();
                Log.e(TAG, "doInBackground: " + e.getMessage() );
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Runs on the main thread, so it may update the view; each value is a string published
            // from doInBackground.
            progressCountText.setText(Integer.parseInt(values[0]) + "%");
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Called when cancel(true) stops the task; onPostExecute does not run then, so neither the
         * ad nor playback starts.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            File downloadFile=new File(outputPath);
            if (downloadFile.exists()){
                downloadFile.delete();
            }
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Runs only when the task was not cancelled.
            super.onPostExecute(file_url);
            if (success) {
                // On success the ad comes first; playAudio runs from its dismissal or error
                // callback.
                showInterstitialAd(getActivity(), outputPath);
            } else {
                Toast.makeText(getContext(), "Can't Get Audio ==>>" + url, Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * The base onCancelled(String) calls the no-argument onCancelled above, so both deletions
         * run; the existence checks keep the second from acting on a missing file.
         */
        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
            File downloadFile=new File(outputPath);
            if (downloadFile.exists()){
                downloadFile.delete();
            }
        }
    }

    /**
     * Implemented by the screen that opens this dialog; audioPath is the string given to the
     * constructor and mp3Path is the local copy that was played.
     */
    public interface OnAudioSelectedListener {
        void onAudioSelected(Dialog dialog, String audioPath, String mp3Path);
    }
}
