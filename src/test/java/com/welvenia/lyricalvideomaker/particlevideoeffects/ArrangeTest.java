/*
 * Robolectric tests of ScreenSwapAndEdit, the screen that orders the picked photos. open hands it
 * photos the way the picker does, touch drives the grid with raw motion events, and assertColour
 * compares pixels loosely. With these, the tests drag a photo to a new place and check that Next
 * writes 720 by 1280 frames in the new order. They also check that fewer than eight photos are
 * refused and that loadOrientedBitmap turns a photo by its EXIF tag.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.ScreenSwapAndEdit;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.ScreenVideoEdit;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.StorageDirectories;
import com.welvenia.lyricalvideomaker.particlevideoeffects.model.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArrangeTest {
    /**
     * Photos are written here, under the emulated external storage.
     */
    private static final File CAMERA = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");

    /** Opens the arranger the way the picker does, with count photos of the colours in order. */
    private static ScreenSwapAndEdit open(int count) throws IOException {
        // Creates StorageDirectories' folders before the screen needs them.
        StorageDirectories.createDirectories();
        ArrayList<MediaItem> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Photo i gets COLOURS[i] above black, so each written frame can be matched back to
            // its source.
            photos.add(new MediaItem("Camera", PhotoPickerTest.photo(CAMERA, i + ".jpg", PhotoPickerTest.COLOURS[i], Color.BLACK)));
        }
        Bundle args = new Bundle();
        // The list goes into a Bundle that is itself the "IMAGE" extra, so both levels use the key
        // "IMAGE".
        args.putParcelableArrayList("IMAGE", photos);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenSwapAndEdit.class).putExtra("IMAGE", args);
        return Robolectric.buildActivity(ScreenSwapAndEdit.class, intent).setup().get();
    }

    private static void touch(RecyclerView grid, long down, int action, View at, int dx) {
        // The point is the centre of the view shifted by dx on both axes, and every event of one
        // gesture shares the same down time.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.getLeft() + at.getWidth() / 2f + dx, at.getTop() + at.getHeight() / 2f + dx, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
        // 50 ms between events lets the grid's posted work and timers move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void assertColour(int expected, int actual) {
        // Each of red, green and blue may differ by under 40, which absorbs the loss from JPEG
        // saving and blurring; the message gives both colours in hex.
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
                Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void aDraggedPhotoMovesAndNextWritesTheFramesInTheNewOrder() throws IOException {
        ScreenSwapAndEdit arrange = open(8);
        RecyclerView grid = arrange.findViewById(R.id.rv_image);
        assertEquals(8, grid.getAdapter().getItemCount());

        // Long press the first photo and drag it onto the fourth (the tall screen shows them all: no auto-scroll).
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        View fourth = grid.findViewHolderForAdapterPosition(3).itemView;
        long down = SystemClock.uptimeMillis();
        touch(grid, down, MotionEvent.ACTION_DOWN, first, 0);
        // Holding for a second passes the long-press timeout and starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Several moves, offset 10 px from the fourth cell's centre, carry the dragged cell over
        // it.
        for (int i = 0; i < 3; i++) {
            touch(grid, down, MotionEvent.ACTION_MOVE, fourth, 10);
        }
        touch(grid, down, MotionEvent.ACTION_UP, fourth, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Dragging photo 0 onto slot 3 shifts photos 1 to 3 one place up, so frame i should hold
        // photo order[i].
        int[] order = {1, 2, 3, 0, 4, 5, 6, 7};

        arrange.findViewById(R.id.iv_next).performClick();
        // The editor is started only after the frames are written, so the test waits up to 60
        // seconds for it.
        AppTestSupport.waitFor(() -> shadowOf(arrange).peekNextStartedActivity() != null, 60000);
        Intent next = shadowOf(arrange).getNextStartedActivity();
        assertEquals(ScreenVideoEdit.class.getName(), next.getComponent().getClassName());
        ArrayList<String> paths = next.getStringArrayListExtra("patharray");
        assertEquals(8, paths.size());
        for (int i = 0; i < 8; i++) {
            assertEquals(new File(StorageDirectories.imagesPath, i + ".jpg").getAbsolutePath(), paths.get(i));
            Bitmap frame = BitmapFactory.decodeFile(paths.get(i));
            assertEquals(720, frame.getWidth());
            assertEquals(1280, frame.getHeight());
            // The square photo fills the width in the middle, upright: its colour above black.
            assertColour(PhotoPickerTest.COLOURS[order[i]], frame.getPixel(200, 400));
            assertColour(Color.BLACK, frame.getPixel(200, 900));
            // Above it, its blurred crop: the photo's colour again.
            assertColour(PhotoPickerTest.COLOURS[order[i]], frame.getPixel(360, 60));
        }
    }

    @Test
    public void nextWantsEightPhotos() throws IOException {
        ScreenSwapAndEdit arrange = open(7);
        // With seven photos, the check on rl_next shows a toast and starts nothing.
        arrange.findViewById(R.id.rl_next).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("please select 8 photos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(arrange).getNextStartedActivity());
    }

    @Test
    public void aPhotoIsTurnedByItsOrientationTag() throws IOException {
        String path = PhotoPickerTest.photo(CAMERA, "turned.jpg", Color.RED, Color.BLACK);
        Bitmap upright = ScreenSwapAndEdit.loadOrientedBitmap(path);
        assertColour(Color.RED, upright.getPixel(50, 10));
        assertColour(Color.BLACK, upright.getPixel(50, 90));
        ExifInterface exif = new ExifInterface(path);
        // Only the EXIF tag changes; the pixels on disk stay as written.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Turned a quarter clockwise, the top half goes to the right.
        Bitmap turned = ScreenSwapAndEdit.loadOrientedBitmap(path);
        assertColour(Color.RED, turned.getPixel(90, 50));
        assertColour(Color.BLACK, turned.getPixel(10, 50));
    }
}
