/*
 * Exercises the rendering pipeline. ScreenSave asks for a name and captures frames of the animated
 * lyric lines into the temp images folder. It then starts BackgroundService, which runs ffmpeg
 * over the frames and the song and opens ScreenSaveVideo when it succeeds. Static state in
 * ScreenVideoEdit, ScreenSave and LyricTextViews outlives each activity, so setUp sets it and
 * tearDown clears it. The helpers move the main looper's clock in fixed steps, so the capture can
 * be checked at chosen times.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.ScreenSave;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.ScreenSaveVideo;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.ScreenVideoEdit;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Service.BackgroundService;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.LyricTextViews;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.StorageDirectories;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Job 9: ScreenSave captures the frames, BackgroundService turns them and the song into an mp4. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Inputs come from EditorTest.prepareInputs(), which the other tests rely on too.
        EditorTest.prepareInputs();
        // Theme 2 is the default; the capture tests set their own theme before building the
        // screen.
        ScreenVideoEdit.selectedTheme = 2;
        // isBackgroundProcess is static, so it is cleared around every test; the failure test
        // expects the service to set it and clear it again.
        ScreenSave.isBackgroundProcess = false;
    }

    @After
    public void tearDown() {
        ScreenSave.isBackgroundProcess = false;
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Small steps: with the Choreographer paused, frames and posts follow the clock one by one. */
    void step(long ms) {
        // Each pass moves the clock 10 ms, so step(1500) makes 150 separate idles, and every frame
        // callback and delayed post runs at its own time.
        for (long t = 0; t < ms; t += 10) {
            idle(10);
        }
    }

    int frames() {
        // Each captured frame is one file in the temp images folder, so the file count is the
        // frame count.
        return new File(StorageDirectories.tempImagesPath).listFiles().length;
    }

    /** Names the video in the dialog ScreenSave opens with, which starts the capture. */
    static void save(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null name keeps the dialog's suggested name; an empty string is typed in as it stands.
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.editText)).setText(name);
        }
        dialog.findViewById(R.id.btn_create).performClick();
    }

    @Test
    public void rendersTheFramesAndTheSongIntoAnMp4AndOpensIt() throws Exception {
        ScreenSave save = Robolectric.buildActivity(ScreenSave.class).setup().get();
        // The name dialog offers the time as the name; nothing is captured until it is saved.
        Dialog name = ShadowDialog.getLatestDialog();
        assertTrue(name.isShowing());
        // The suggested name is exactly twelve digits.
        assertTrue(((EditText) name.findViewById(R.id.editText)).getText().toString().matches("\\d{12}"));
        idle(1000);
        // An empty name is refused: the dialog stays open and no frame is written.
        save("");
        assertTrue(name.isShowing());
        assertEquals(0, frames());
        save("holiday trip");
        assertFalse(name.isShowing());
        Intent service = null;
        // Polls in 500 ms steps, for at most 45000 ms of clock, until the capture ends and
        // ScreenSave starts the service.
        for (int ms = 0; ms < 45000 && service == null; ms += 500) {
            idle(500);
            service = shadowOf(app).getNextStartedService();
        }
        // A frame every 45 ms over the eight 5 s pages.
        assertTrue(frames() > 500);
        assertTrue(new File(StorageDirectories.tempImagesPath, "Image-0.jpg").length() > 0);
        assertEquals(100, ((ProgressBar) save.findViewById(R.id.progressBar)).getProgress());
        // The service intent carries the output File under OutputPath; the typed name becomes
        // holiday trip.mp4 in the lyrics video folder.
        File output = (File) service.getSerializableExtra("OutputPath");
        assertEquals("holiday trip.mp4", output.getName());
        assertEquals(new File(StorageDirectories.lyricsVideoPath), output.getParentFile());

        // Robolectric only records the startService call, so the recorded intent is delivered to a
        // service built here.
        BackgroundService backgroundService = Robolectric.buildService(BackgroundService.class, service).create().startCommand(0, 1).get();
        idle(1000);
        int[] notified = new int[1];
        AppTestSupport.waitFor(() -> {
            Notification shown = shadowOf(backgroundService).getLastForegroundNotification();
            if (shown != null) {
                // Every foreground notification seen must carry the second-stage title, and the
                // highest progress seen is kept in notified[0].
                assertEquals("Video Rendering (2/2)", shown.extras.getString(Notification.EXTRA_TITLE));
                notified[0] = Math.max(notified[0], shown.extras.getInt(Notification.EXTRA_PROGRESS));
            }
            // peek leaves the intent queued, so getNextStartedActivity below returns that same
            // ScreenSaveVideo intent.
            return shadowOf(app).peekNextStartedActivity() != null;
        }, 60000);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenSaveVideo.class.getName(), opened.getComponent().getClassName());
        assertEquals(output.getAbsolutePath(), opened.getStringExtra("VideoPath"));
        // ffprobe prints the codec type of each stream, so a complete output lists both video and
        // audio.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0",
                output.getAbsolutePath()).start();
        String streams = new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, probe.waitFor());
        assertTrue(streams, streams.contains("video") && streams.contains("audio"));
        assertTrue(notified[0] > 50);
        // The save screen's second bar and its label track the render as well: above 90, and
        // (100%) at the end.
        assertTrue(((ProgressBar) save.findViewById(R.id.progressBar1)).getProgress() > 90);
        assertEquals("(100%)", ((TextView) save.findViewById(R.id.tv_effects)).getText().toString());
    }

    @Test
    public void captureFadesTheLinesInAndLeavingDiscardsIt() {
        // Theme 0 fades the lines in over 2.5 s; frames only follow the clock, so the fade can be seen.
        ScreenVideoEdit.selectedTheme = 0;
        ShadowChoreographer.setPaused(true);
        ActivityController<ScreenSave> controller = Robolectric.buildActivity(ScreenSave.class).setup();
        save(null);
        ProgressBar effects = controller.get().findViewById(R.id.progressBar);
        LinearLayout lines = controller.get().findViewById(R.id.rlText);
        step(1500);
        // 1500 ms into the first page the effects bar reads 12, and the first line's alpha lies
        // strictly between 0 and 0.9, partway through its fade.
        assertEquals(12, effects.getProgress());
        assertTrue(frames() > 10);
        assertEquals(EditorTest.LINES[0], ((TextView) lines.getChildAt(0)).getText().toString());
        assertTrue(lines.getChildAt(0).getAlpha() > 0f && lines.getChildAt(0).getAlpha() < 0.9f);

        // Pausing and stopping deletes the captured frames and resets the bar to 0, and 6000 ms
        // more of clock then writes nothing.
        controller.pause().stop();
        assertEquals(0, frames());
        assertEquals(0, effects.getProgress());
        step(6000);
        assertEquals(0, frames());
        // Coming back starts the capture again from the first frame, and no service has been
        // started yet.
        controller.restart().resume();
        step(1000);
        assertEquals(12, effects.getProgress());
        assertTrue(new File(StorageDirectories.tempImagesPath, "Image-0.jpg").exists());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void linesShorterThanThePhotosAndAFailedRenderEndTheRunQuietly() {
        // One lyric line: from the second page on there are no lines to animate.
        LyricTextViews.lyricsText = EditorTest.LINES[0];
        ScreenVideoEdit.selectedTheme = 1;
        ScreenSave save = Robolectric.buildActivity(ScreenSave.class).setup().get();
        save(null);
        // 5200 ms covers the first 5 s page; on the second page no line is left, so the text
        // layout is empty and the bar reads 25.
        step(5200);
        assertEquals(25, ((ProgressBar) save.findViewById(R.id.progressBar)).getProgress());
        assertEquals(0, ((LinearLayout) save.findViewById(R.id.rlText)).getChildCount());

        // ffmpeg cannot read the song: the service ends with its notification and the next save renders again.
        Intent intent = new Intent(app, BackgroundService.class).putExtra("audiopath", new File(app.getCacheDir(), "missing.mp3").getAbsolutePath())
                .putExtra("OutputPath", new File(StorageDirectories.lyricsVideoPath, "failed.mp4")).putExtra("setSave", false);
        BackgroundService service = Robolectric.buildService(BackgroundService.class, intent).create().startCommand(0, 1).get();
        assertTrue(ScreenSave.isBackgroundProcess);
        idle(1000);
        // The service must stop itself within 30000 ms; then it must have left the foreground,
        // shown the failure toast and opened no screen.
        AppTestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf(), 30000);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertFalse(ScreenSave.isBackgroundProcess);
        assertEquals("Video rendering failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
