/*
 * Checks the result screen that opens after a render. It moves the rendered mp4 into the saved
 * videos folder, plays it with the static ExoPlayer and shares it through a content URI. It also
 * shows a rating dialog whose buttons store a time in AppPrefs or lead to the store page. setUp
 * renders a fresh one-second clip with ffmpeg before each test, so ffmpeg must be on the path.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.RateUsActivity;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.ScreenSaveVideo;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.StorageDirectories;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    /**
     * Share URIs are expected under this provider authority, with the saved file's name appended.
     */
    static final String PROVIDER = "content://com.welvenia.lyricalvideomaker.particlevideoeffects.Provider/external/Lyrical_Video_Maker/";
    /**
     * The clip in the lyrics video folder that the screen receives; saved is the folder it is
     * moved into.
     */
    File rendered;
    File saved;

    /** Writes a one-second 64x64 mp4 with a sound track, made by Debian's ffmpeg. */
    static File makeVideo(File out) throws Exception {
        // The lavfi sources give a red 64x64 picture and a one-second sine tone; -shortest ends
        // the file with the shorter stream, and -y overwrites an existing output.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=red:s=64x64:d=1",
                "-f", "lavfi", "-i", "sine=d=1", "-shortest", out.getAbsolutePath()).inheritIO().start();
        // A non-zero exit fails the test here, before any screen is built.
        assertEquals(0, p.waitFor());
        return out;
    }

    @Before
    public void setUp() throws Exception {
        StorageDirectories.createDirectories();
        saved = new File(StorageDirectories.lyricalVideoPath);
        rendered = makeVideo(new File(StorageDirectories.lyricsVideoPath, "render.mp4"));
    }

    /** As BackgroundService opens it once the render succeeded. */
    private ActivityController<ScreenSaveVideo> startAfterRender() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ScreenSaveVideo.class);
        in.putExtra("VideoPath", rendered.getAbsolutePath());
        in.putExtra("rate", "show");
        return Robolectric.buildActivity(ScreenSaveVideo.class, in).setup();
    }

    private Intent sharedIntent(ScreenSaveVideo screen, int button) {
        screen.findViewById(button).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The screen wraps its share intent in a chooser, and the inner intent sits under
        // EXTRA_INTENT; a click that starts nothing gives null.
        return chooser == null ? null : chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void savesPlaysSharesAndAsksForARatingOnce() throws Exception {
        byte[] video = Files.readAllBytes(rendered.toPath());
        ActivityController<ScreenSaveVideo> controller = startAfterRender();
        ScreenSaveVideo screen = controller.get();

        File[] files = saved.listFiles();
        // Exactly one file lands in the saved folder, byte for byte the rendered clip, and the
        // rendered copy is gone, so the clip is moved, not copied.
        assertEquals(1, files.length);
        assertArrayEquals(video, Files.readAllBytes(files[0].toPath()));
        assertFalse(rendered.exists());
        // The player's current item must point at the saved file, not at the render that was
        // removed.
        assertEquals(files[0].getAbsolutePath(), ScreenSaveVideo.exoPlayer.getCurrentMediaItem().playbackProperties.uri.getPath());

        // The clip plays to its end, which rewinds it and shows it paused; a tap plays it again.
        AppTestSupport.waitFor(() -> !ScreenSaveVideo.exoPlayer.getPlayWhenReady(), 10000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_play).getVisibility());
        View toggle = screen.findViewById(R.id.bt_full_player);
        toggle.performClick();
        assertTrue(ScreenSaveVideo.exoPlayer.getPlayWhenReady());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_pause).getVisibility());
        toggle.performClick();
        assertFalse(ScreenSaveVideo.exoPlayer.getPlayWhenReady());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_play).getVisibility());
        // This tap plays again, so the pause and resume below start from a playing player.
        toggle.performClick();
        // Leaving pauses the player; the next tap plays again.
        controller.pause().resume();
        assertFalse(ScreenSaveVideo.exoPlayer.getPlayWhenReady());
        toggle.performClick();
        assertTrue(ScreenSaveVideo.exoPlayer.getPlayWhenReady());

        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "com.whatsapp.Main";
        // A launcher entry for that package makes the app appear installed, so its share button
        // addresses the intent to that package.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp"), whatsapp);
        Uri uri = Uri.parse(PROVIDER + files[0].getName());
        Intent share = sharedIntent(screen, R.id.iv_whatsapp);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // No launcher entry exists for this button's target, so it starts nothing.
        assertNull(sharedIntent(screen, R.id.iv_facebook));
        share = sharedIntent(screen, R.id.iv_more);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing neither copies nor moves the file again.
        assertEquals(1, saved.listFiles().length);

        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        long before = System.currentTimeMillis();
        rate.findViewById(R.id.btnNotNow).performClick();
        assertFalse(rate.isShowing());
        // Not now stores the current time in milliseconds as a string, at least the time read
        // before the click.
        assertTrue(Long.parseLong(AppPrefs.getRatePopupShow()) >= before);

        makeVideo(rendered);
        // With that time stored, a second result screen for a new render offers no rating dialog.
        assertNull(startAfterRender().get().rateDialog);
    }

    @Test
    public void submitOpensTheStorePage() {
        ScreenSaveVideo screen = startAfterRender().get();
        // Submit leads to RateUsActivity, which in turn starts a VIEW intent for the store page
        // ending in ?id= and the app's package name.
        screen.rateDialog.findViewById(R.id.btnSubmit).performClick();
        Intent rateUs = shadowOf(screen).getNextStartedActivity();
        assertEquals(RateUsActivity.class.getName(), rateUs.getComponent().getClassName());

        RateUsActivity store = Robolectric.buildActivity(RateUsActivity.class, rateUs).setup().get();
        Intent view = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("?id=" + store.getPackageName()));
    }
}
