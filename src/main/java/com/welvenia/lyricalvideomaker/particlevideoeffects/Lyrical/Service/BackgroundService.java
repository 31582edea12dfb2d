/*
 * Renders a video in an Android service from numbered JPEG frames in a temporary folder plus an
 * audio track, by running one ffmpeg command and reporting its progress. onStartCommand reads the
 * output path and audio path from the intent extras and shows a 0% notification. After a
 * one-second delay it builds the command and hands it to execFFmpeg. The ffmpeg callbacks post to
 * the main looper to update the notification, to open ScreenSaveVideo on success, or to delete the
 * output on failure, and then the service stops. The static flags rendering and
 * ScreenSave.isBackgroundProcess are shared with other classes, and notificationBuilder is created
 * lazily on the first updateNotification call.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Service;

import ffmpeg.FfmpegCallback;
import ffmpeg.FfmpegExecutor;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.ScreenSave;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.ScreenSaveVideo;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.FfmpegCommands;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.StorageDirectories;
import com.welvenia.lyricalvideomaker.particlevideoeffects.R;

import java.io.File;

public class BackgroundService extends Service {
    private static final String TAG = "BackgroundService";

    String audioPath;
    String videoPath;
    File outputFile;

    /**
     * Static and readable from other classes; both the success and failure callbacks set it to
     * false.
     */
    public static boolean rendering;
    /**
     * Null until the first updateNotification call builds it. Its null check also guards the
     * cancel calls, because notificationManager is assigned in the same step.
     */
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    Intent serviceIntent;
    Boolean saveFlag = true;

    /**
     * Used as the context for the notification's PendingIntent.
     */
    public Context appContext = this;
    /**
     * Chooses between startForeground with id 501 and a plain notify with id 500 each time the
     * notification is shown.
     */
    Boolean useForegroundService = false;

    /**
     * Set on every start, so it must run before updateNotification; API 26 and later take the
     * foreground path.
     */
    public void checkApiLevel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            useForegroundService = true;
        } else {
            useForegroundService = false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Kept so the success path can stop the service with the same intent. The default
            // return value below can restart the service with a null intent; with no extras there
            // is nothing to render, so the service stops at once.
            this.serviceIntent = intent;
            checkApiLevel();
            // Raised before any work starts, so ScreenSave treats a render as running from this
            // point on.
            ScreenSave.isBackgroundProcess = true;

            if (intent != null && intent.getExtras() != null) {
                Log.e("PATH", "onStartCommand: " + intent.getExtras().get("OutputPath"));
                outputFile = new File(String.valueOf(intent.getExtras().get("OutputPath")));
                audioPath = String.valueOf(intent.getExtras().get("audiopath"));
                // If the "setSave" extra is missing, saveFlag becomes null.
                saveFlag = (Boolean) intent.getExtras().get("setSave");

                // Removes a file left at the same path by an earlier run before the new render
                // writes there.
                if (outputFile.exists()) {
                    outputFile.delete();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Cant Get Data", Toast.LENGTH_SHORT).show();
                ScreenSave.isBackgroundProcess = false;
                stopSelf();
                return START_NOT_STICKY;
            }
            initialize();
            // Posts 0% for the video stage right away, so the notification appears during the
            // one-second wait and not only once ffmpeg starts.
            updateNotification(0, false);
            // A Handler with no argument binds to the current thread's looper. onStartCommand runs
            // on the main thread, so the runnable runs there after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        // Integer count of the images divided by 30, with the remainder dropped;
                        // for example 300 images give 10 and 329 give 10.
                        int frameRate = new File(StorageDirectories.tempImagesPath).listFiles().length / 30;
                        videoPath = outputFile.getAbsolutePath();
                        // Frames are read through the Image-%d.jpg number pattern, so they must be
                        // named Image-1.jpg, Image-2.jpg and so on in the temp folder.
                        execFFmpeg(FfmpegCommands.buildVideoCommand(frameRate,
                                new File(StorageDirectories.tempImagesPath, "Image-%d.jpg").getAbsolutePath(),
                                audioPath,
                                outputFile.getAbsolutePath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
            System.gc();

        } catch (Exception e) {
            e.printStackTrace();
        }


        return super.onStartCommand(intent, flags, startId);
    }

    void reset() {

    }

    private void initialize() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs the command through FfmpegExecutor with the limit 45000000L. Each callback posts its
     * notification, activity and stop work to the main looper through a new Handler.
     */
    private void execFFmpeg(String[] cmd) {
        // Joined only for the log; the executor takes the array, so a path may hold spaces.
        String command = "";
        for (int k = 0; k < cmd.length; k++) {
            command = command + cmd[k] + " ";
        }

        Log.e("BackGround ->>> ", "execFFmpegBinary: " + command);
        // Switches the title to the second stage even before the first progress callback arrives.
        if (notificationBuilder != null) {
            notificationBuilder.setContentTitle("Video Rendering (2/2)");
        }

        try {
            FfmpegExecutor.execute(cmd, 45000000L, new FfmpegCallback() {
                @Override
                public void onSuccess() {
                    Log.e("BackGround FFMPEG -->>>", "onSuccess  ==>>" + videoPath);
                    try {
                        Log.e(TAG, "onSuccess: 1");
                        // Asks the media scanner to index the finished file so other apps can find
                        // it; the scan runs asynchronously and its listener only logs.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{videoPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.v("MediaScanWork", "file " + path + " was scanned seccessfully: " + uri);
                            }
                        });
                        System.gc();
                        rendering = false;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Intent resultIntent = new Intent(getApplicationContext(), ScreenSaveVideo.class);
                                // NEW_TASK is needed to start an activity from a service context.
                                // CLEAR_TASK clears the existing task, so ScreenSaveVideo becomes
                                // the only screen.
                                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                resultIntent.putExtra("VideoPath", videoPath);
                                resultIntent.putExtra("adsBoolean", true);
                                resultIntent.putExtra("rateas", true);
                                resultIntent.putExtra("rate", "show");
                                startActivity(resultIntent);
                                // cancel(500) removes the notification posted with notify, and
                                // stopForeground(true) below removes the id 501 notification shown
                                // in foreground mode.
                                if (notificationBuilder != null)
                                    notificationManager.cancel(500);
                                if (serviceIntent != null)
                                    stopService(serviceIntent);
                                stopForeground(true);
                                stopSelf();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "onSuccess: " + e.getMessage());
                    }
                }

                @Override
                public void onFailure() {
                    Log.e("BackGround FFMPEG -->>>", "onFailure  ==>>" + videoPath);
                    // Deletes any partly written output so no broken video stays at the output
                    // path.
                    File f = new File(videoPath);
                    if (f.exists())
                        f.delete();
                    rendering = false;
                    // The failed render ends the service and its notification, and the next
                    // ScreenSave renders again instead of showing this run's progress.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ScreenSave.isBackgroundProcess = false;
                            Toast.makeText(getApplicationContext(), "Video rendering failed", Toast.LENGTH_SHORT).show();
                            if (notificationBuilder != null)
                                notificationManager.cancel(500);
                            stopForeground(true);
                            stopSelf();
                        }
                    });
                }

                @Override
                public void onProgress(final float progress) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {

                            // Converts the fraction to a percent, for example 0.375 becomes 37,
                            // and drops any value that falls outside 0 to 100.
                            if ((int) (progress * 100) >= 0 && (int) (progress * 100) <= 100)
                                updateNotification((int) (progress * 100), false);
                        }
                    });

                }
            });
        } catch (Throwable e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Always forwards the progress to ScreenSave first. Then it either updates the existing
     * builder or, on the first call, builds the notification, channel and manager before showing
     * it.
     */
    private void updateNotification(int progress, Boolean isPhotoStage) {

        try {
            ScreenSave.updateNotification(isPhotoStage, progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The app name string is the channel id, used both for the builder and for creating the
        // channel.
        String channelId = getString(R.string.app_name);
        try {
            if (notificationBuilder != null) {
                if (isPhotoStage)
                    notificationBuilder.setContentTitle("Photo Effects Applying (1/2) ");
                else
                    notificationBuilder.setContentTitle("Video Rendering (2/2)");
                notificationBuilder.setProgress(100, progress, false);
                // Set again on each update, so the flag stays true for as long as progress is
                // being reported.
                ScreenSave.isBackgroundProcess = true;

                // getNotification is the deprecated name of build and returns the same
                // notification.
                if (useForegroundService)
                    startForeground(501, notificationBuilder.getNotification());
                else
                    notificationManager.notify(500, notificationBuilder.build());

            } else {

                // First call: build the notification and its channel
                try {
                    // Tapping the notification opens ScreenSave with mBackBoolean set to false.
                    Intent notificationIntent = new Intent(getApplicationContext(), ScreenSave.class);
                    notificationIntent.putExtra("mBackBoolean", false);
                    PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0,
                            notificationIntent, 0);

                    // API 26 and later get the dedicated small icon and an accent color; older
                    // versions use the launcher icon with no color.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        notificationBuilder = new NotificationCompat.Builder(this, channelId).setSmallIcon(R.drawable.ic_notification_lyrical).setAutoCancel(false).setProgress(100, progress, false).setContentIntent(contentIntent).setColor(ContextCompat.getColor(getApplicationContext(), R.color.notification_color)).setOngoing(true).setPriority(NotificationCompat.PRIORITY_MAX);
                    else
                        notificationBuilder = new NotificationCompat.Builder(this, channelId).setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(false).setProgress(100, progress, false).setContentIntent(contentIntent).setOngoing(true).setPriority(NotificationCompat.PRIORITY_MAX);

                    if (isPhotoStage)
                        notificationBuilder.setContentTitle("Photo Effects Applying (1/2) ");
                    else
                        notificationBuilder.setContentTitle("Video Rendering (2/2)");

                    // Assigned only here, so every later notify or cancel depends on this first
                    // call having run.
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The channel is created before startForeground posts to it. Creating a
                        // channel that already has this id again leaves the existing one
                        // unchanged.
                        notificationManager.createNotificationChannel(new NotificationChannel(channelId, "name", NotificationManager.IMPORTANCE_LOW));
                    }
                    if (useForegroundService) {
                        try {
                            startForeground(501, notificationBuilder.getNotification());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            notificationManager.notify(500, notificationBuilder.build());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }


                } catch (Throwable e) {
                    try {
                        e.printStackTrace();

                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }


            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
