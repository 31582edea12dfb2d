/*
 * Robolectric tests of ScreenVideoEdit's preview, which pages through eight photos, one per 3500
 * ms of looper time, with lyric lines in rlText and the song playing. prepareInputs writes the
 * photos and sets the static song path, lyrics and text settings that the editor reads. open
 * starts the editor on those paths, and the helpers drive the main looper, click views, pick
 * colours and read private fields by reflection. The tests cover paging and pause, each setting
 * restarting the preview from page 0, and a preview with too few lines and a song that cannot be
 * opened.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eftimoff.viewpagertransformers.StackTransformer;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.ColorPickerDailog.view.ColorPickerView;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.ScreenSave;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.ScreenVideoEdit;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.SelectAudioFragment;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.LyricTextViews;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.StorageDirectories;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Job 8: ScreenVideoEdit previews the photos with the lyric lines and restarts on each setting. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * The two lines Heartbeat.txt shows on page 0.
     */
    static final String[] LINES = {"My heart beats fast", "when you are near"};
    ScreenVideoEdit editor;
    LinearLayout lines;
    ViewPager pager;

    /** What ScreenSwapAndEdit and the song dialog hand on: 0.jpg..7.jpg, the song and its lyrics. */
    static ArrayList<String> prepareInputs() throws Exception {
        StorageDirectories.createDirectories();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // Hue i*45 gives eight distinct colours, from 0 to 315 degrees.
            Bitmap photo = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.HSVToColor(new float[]{i * 45f, 1f, 1f}));
            File file = new File(StorageDirectories.imagesPath, i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(file.getAbsolutePath());
        }
        File song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Heartbeat.mp3");
        // The song is copied out of the served content into the app cache.
        Files.copy(new File(AppTestSupport.CONTENT, "Love/Heartbeat.mp3").toPath(), song.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Robolectric's MediaPlayer plays only sources it was told of, so this registers the copy
        // with a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        SelectAudioFragment.selectedAudioPath = song.getAbsolutePath();
        LyricTextViews.lyricsText = new String(Files.readAllBytes(new File(AppTestSupport.CONTENT, "Love/Heartbeat.txt").toPath()));
        // These statics are not tied to one editor, so they are set to the same start values
        // before each test.
        ScreenVideoEdit.direction = 0;
        ScreenVideoEdit.textColor = -1;
        ScreenVideoEdit.textBackgroundColor = Integer.MIN_VALUE;
        return paths;
    }

    @Before
    public void setUp() throws Exception {
        open(prepareInputs());
    }

    void open(ArrayList<String> paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenVideoEdit.class).putExtra("patharray", paths);
        // setup runs the editor through create, start and resume, after which the preview is
        // running.
        editor = Robolectric.buildActivity(ScreenVideoEdit.class, intent).setup().get();
        lines = editor.findViewById(R.id.rlText);
        pager = editor.findViewById(R.id.container);
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void click(int id) {
        editor.findViewById(id).performClick();
        // A zero idle runs the tasks the click posted without moving the clock.
        idle(0);
    }

    TextView line(int i) {
        return (TextView) lines.getChildAt(i);
    }

    /** Moves the run past page 0, applies the change, and checks the run starts over with page 0's lines. */
    void change(Runnable change) {
        // 3600 ms is past the first page change, so the run is on page 1 before the change; 100 ms
        // after it, the run must be back on page 0 showing LINES[0].
        idle(3600);
        assertEquals(1, pager.getCurrentItem());
        change.run();
        idle(100);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(LINES[0], line(0).getText().toString());
    }

    /** Picks a colour in the colour picker the button opens and confirms it. */
    void pickColor(int button, int color) {
        click(button);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The picker view is found inside the dialog and set directly instead of being dragged.
        find(dialog.getWindow().getDecorView(), ColorPickerView.class).setColor(color);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Checks the view itself first, then its children depth-first, and returns null when no
        // view matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Object field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField looks only at the given class, so a private field of a superclass needs
        // that superclass passed, as ViewPager.class is below.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    boolean playing() throws Exception {
        // The editor keeps its MediaPlayer in a private field, read here by reflection.
        return ((MediaPlayer) field(editor, ScreenVideoEdit.class, "mediaPlayer")).isPlaying();
    }

    @Test
    public void pagesThroughThePhotosWithEachPagesLinesAndTheSong() throws Exception {
        idle(100);
        // 100 ms in, the preview is on page 0 with both of its lines and the song playing.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(2, lines.getChildCount());
        assertEquals(LINES[0], line(0).getText().toString());
        assertEquals(LINES[1], line(1).getText().toString());
        assertTrue(playing());
        idle(3500);
        assertEquals(1, pager.getCurrentItem());
        // Page 1's first lyric line replaces page 0's.
        assertEquals("Every single day", line(0).getText().toString());
        for (int page = 2; page < 8; page++) {
            // Random placement: the lines alternate between the left and the bottom right.
            int gravity = lines.getGravity();
            idle(3500);
            assertEquals(page, pager.getCurrentItem());
            assertNotEquals(gravity, lines.getGravity());
            // Each page flips between the two placements, so the gravity read before the step
            // differs from the one after, and it is always one of the two.
            assertTrue(Arrays.asList(Gravity.LEFT | Gravity.TOP, Gravity.BOTTOM | Gravity.RIGHT).contains(gravity));
        }
        assertEquals("Forever and always", line(0).getText().toString());
        // The pager stays on the last page instead of going back to page 0.
        idle(3500);
        assertEquals(7, pager.getCurrentItem());

        // Tapping pauses; the play button restarts from page 0 with the song.
        click(R.id.rl_playpauseview);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_playpause).getVisibility());
        assertFalse(playing());
        click(R.id.btn_playpause);
        idle(100);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(LINES[0], line(0).getText().toString());
        assertTrue(playing());
        idle(3500);
        // Paused on page 1, 3500 ms pass without a page change.
        click(R.id.rl_playpauseview);
        idle(3500);
        assertEquals(1, pager.getCurrentItem());

        // Next: no interstitial is filled, ScreenSave opens.
        click(R.id.iv_next);
        assertEquals(ScreenSave.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachSettingRestartsFromPage0WithItInTheLines() throws Exception {
        idle(100);
        change(() -> {
            // The position button opens the textDirection panel, and picking top right moves the
            // lines there.
            click(R.id.lv_position);
            assertEquals(View.VISIBLE, editor.findViewById(R.id.textDirection_adepter).getVisibility());
            click(R.id.lv_direction_top_right);
        });
        assertEquals(Gravity.RIGHT | Gravity.TOP, lines.getGravity());

        change(() -> pickColor(R.id.lv_color, Color.RED));
        assertEquals(Color.RED, ((ColorDrawable) line(0).getBackground()).getColor());

        change(() -> pickColor(R.id.lv_text_color, Color.BLUE));
        assertEquals(Color.BLUE, line(0).getCurrentTextColor());
        // Text colour and background colour apply to every line, not just the first.
        assertEquals(Color.RED, ((ColorDrawable) line(1).getBackground()).getColor());

        // An array, so the lambda can hand back the typeface it read.
        Typeface[] font = new Typeface[1];
        change(() -> {
            click(R.id.lv_style);
            idle(50);
            // The font dialog is added with the empty tag, so that is how it is found.
            DialogFragment fonts = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("");
            View row = ((GridView) fonts.getDialog().findViewById(R.id.listview)).getChildAt(2);
            font[0] = ((TextView) row.findViewById(R.id.font)).getTypeface();
            // The third font in the grid is picked, and the line must use that very Typeface
            // object.
            row.performClick();
        });
        assertSame(font[0], line(0).getTypeface());

        // Theme 3: stack transition, lines centred at the bottom; position is refused with a toast.
        change(() -> {
            click(R.id.lv_theme);
            idle(50);
            RecyclerView themes = editor.findViewById(R.id.mrecycleview_themes);
            assertEquals(6, themes.getAdapter().getItemCount());
            themes.getChildAt(3).findViewById(R.id.imageview).performClick();
        });
        // Picking a theme sets the static selectedTheme, swaps the pager's private page
        // transformer and replaces the top-right position with bottom centre, while the text
        // colour stays.
        assertEquals(3, ScreenVideoEdit.selectedTheme);
        assertTrue(field(pager, ViewPager.class, "mPageTransformer") instanceof StackTransformer);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, lines.getGravity());
        assertEquals(Color.BLUE, line(0).getCurrentTextColor());
        click(R.id.lv_position);
        // In theme 3 the position button only shows a toast and keeps the panel hidden.
        assertEquals("can't change text diection in this theme", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, editor.findViewById(R.id.textDirection_adepter).getVisibility());
    }

    @Test
    public void previewGoesOnPastTheLastLyricLineAndWithASongItCannotPlay() throws Exception {
        // Stops the editor opened in setUp so its paging does not run on beside the second one.
        editor.stopSlideshow();
        ArrayList<String> paths = prepareInputs();
        // Two lyric lines for eight photos, and a song MediaPlayer cannot open.
        LyricTextViews.lyricsText = LINES[0] + "\n" + LINES[1];
        // The file is never written, so MediaPlayer cannot open it.
        SelectAudioFragment.selectedAudioPath = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.mp3").getAbsolutePath();
        open(paths);
        idle(100 + 3 * 3500);
        // 100 + 3 × 3500 = 10600 ms brings the pager to page 3 even with no song, so paging does
        // not wait on the player.
        assertEquals(3, pager.getCurrentItem());
        // The two lines fill page 0, so by page 3 no lines are left to show.
        assertEquals(0, lines.getChildCount());

        // Without a player, a theme pick and back still restart and leave.
        click(R.id.lv_theme);
        idle(50);
        ((RecyclerView) editor.findViewById(R.id.mrecycleview_themes)).getChildAt(1).findViewById(R.id.imageview).performClick();
        idle(100);
        assertEquals(1, ScreenVideoEdit.selectedTheme);
        // Theme 1 restarts the preview at page 0 even without a working player.
        assertEquals(0, pager.getCurrentItem());
        click(R.id.iv_back);
        assertTrue(editor.isFinishing());
    }
}
