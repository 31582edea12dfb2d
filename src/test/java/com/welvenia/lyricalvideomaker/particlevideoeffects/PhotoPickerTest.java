/*
 * Builds a fake gallery of eleven coloured JPEGs in two albums and serves it through a content
 * provider registered under the MediaStore authority. It then drives the image picker through the
 * album list, one album's grid, the strip of picked photos and the hand-off to ScreenSwapAndEdit.
 * The static helpers scroll a RecyclerView to a row, click a view in it and run the main looper,
 * so adapter updates land before the next assertion. setUp fills the provider before the activity
 * is built, so the picker's first query already sees every row.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.ScreenImagePicker;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.ScreenSwapAndEdit;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.StorageDirectories;
import com.welvenia.lyricalvideomaker.particlevideoeffects.adapter.AlbumAdapter;
import com.welvenia.lyricalvideomaker.particlevideoeffects.model.MediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickerTest {
    /** Eight colours far apart, so each photo is known by its colour. */
    static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, 0xFFFF8000, 0xFF8000FF};

    /** MediaStore's images table: rows inserted through the ContentResolver, queried with the caller's sort order. */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Holds the cursor from the latest query, so a test can check afterwards that the picker
         * closed it.
         */
        static Cursor lastQuery;
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so each registered provider starts empty
            // and nothing is kept between tests.
            db = SQLiteDatabase.create(null);
            // Only these four columns exist; a projection naming any other column makes SQLite
            // reject the query.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT, datetaken INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is ignored, so every images URI reads the same table, and the caller's
            // projection, selection and sort order go straight to SQLite.
            return lastQuery = db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the given URI; the first insert gets id 1 from the
            // INTEGER PRIMARY KEY.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Writes a 100x100 JPEG into dir, its top half in top, its bottom half in bottom; returns its path. */
    static String photo(File dir, String name, int top, int bottom) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The whole bitmap takes the bottom colour first; clipping to the top 50 rows then lets
        // drawColor paint only the top half.
        bitmap.eraseColor(bottom);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, 100, 50);
        canvas.drawColor(top);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    static void idle() {
        // Runs every task queued on the main looper, so clicks and adapter notifications take
        // effect before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to the position and returns that row's view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // scroll and idle must come first or itemView would throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(RecyclerView list, int position, int viewId) {
        row(list, position).findViewById(viewId).performClick();
        idle();
    }

    private ScreenImagePicker picker;
    /**
     * Paths of the nine Camera photos, newest first, the order the grid and the hand-off are
     * expected to use.
     */
    private final ArrayList<String> camera = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        StorageDirectories.createDirectories();
        // Registering under MediaStore.AUTHORITY routes the picker's MediaStore queries to
        // GalleryProvider.
        Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
        // Nine older photos in Camera, two newer in Trips: the newest come first.
        for (int i = 0; i < 11; i++) {
            // Indexes 0 to 8 go to Camera and 9 and 10 to Trips; DATE_TAKEN is 1000 times i, so
            // Trips holds the two latest dates.
            String album = i < 9 ? "Camera" : "Trips";
            ContentValues values = new ContentValues();
            // Colours repeat every eight photos: photo 8 is red like photo 0, and photo 9 is green
            // like photo 1.
            values.put(MediaStore.Images.Media.DATA, photo(new File(Environment.getExternalStorageDirectory(), "DCIM/" + album), i + ".jpg", COLOURS[i % 8], Color.BLACK));
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
            values.put(MediaStore.Images.Media.DATE_TAKEN, 1000L * i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (i < 9) {
                // Inserting at index 0 reverses the order, so camera runs from 8.jpg down to
                // 0.jpg, newest first.
                camera.add(0, values.getAsString(MediaStore.Images.Media.DATA));
            }
        }
        picker = Robolectric.buildActivity(ScreenImagePicker.class).setup().get();
        idle();
    }

    private RecyclerView shown() {
        // The frame holds one list at a time, either the album list or one album's grid, so child
        // 0 is whichever is showing.
        return (RecyclerView) ((ViewGroup) picker.findViewById(R.id.frame_image_picker)).getChildAt(0);
    }

    private RecyclerView strip() {
        return picker.findViewById(R.id.rv_picked_image);
    }

    /** Opens the Camera album and picks its first count photos. */
    private RecyclerView pickFromCamera(int count) {
        RecyclerView albums = shown();
        assertEquals(2, albums.getAdapter().getItemCount());
        // Trips is expected first, since it holds the newest photos.
        assertEquals("Trips", ((TextView) row(albums, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("Camera", ((TextView) row(albums, 1).findViewById(R.id.title)).getText().toString());
        // Tapping the Camera thumbnail replaces the album list in the frame with that album's grid
        // of nine.
        tap(albums, 1, R.id.thumbnail);
        RecyclerView grid = shown();
        assertEquals(9, grid.getAdapter().getItemCount());
        for (int i = 0; i < count; i++) {
            // Taps grid rows 0 to count - 1, which are the count newest Camera photos.
            tap(shown(), i, R.id.thumbnail);
        }
        return grid;
    }

    @Test
    public void eightPickedPhotosGoOnToTheArranger() {
        // The picker must already have closed its gallery cursor once setup finished.
        assertTrue(GalleryProvider.lastQuery.isClosed());
        pickFromCamera(8);
        assertEquals(8, strip().getAdapter().getItemCount());
        assertEquals("Selected Images 8", ((TextView) picker.findViewById(R.id.tv_count_selected_img)).getText().toString());
        // Grid row 0 was picked, so its check mark shows.
        assertEquals(View.VISIBLE, row(shown(), 0).findViewById(R.id.iv_checked).getVisibility());

        picker.findViewById(R.id.tv_next).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(ScreenSwapAndEdit.class.getName(), next.getComponent().getClassName());
        // The picks travel as a parcelable list inside a bundle extra, both keyed IMAGE, in tap
        // order: handed.get(0) is 8.jpg.
        ArrayList<MediaItem> handed = next.getBundleExtra("IMAGE").getParcelableArrayList("IMAGE");
        assertEquals(8, handed.size());
        for (int i = 0; i < 8; i++) {
            assertEquals(camera.get(i), handed.get(i).getPath());
        }
    }

    @Test
    public void stripRefusesANinthRemovesClearsAndBackReturnsToAlbums() {
        // Nine taps against a limit of eight: the ninth is refused with a toast and the strip
        // stays at eight.
        pickFromCamera(9);
        assertEquals("select only 8 photos", ShadowToast.getTextOfLatestToast());
        assertEquals(8, strip().getAdapter().getItemCount());

        // Cancelling strip row 0, the first pick, drops the count to 7 and clears the check mark
        // on grid row 0.
        tap(strip(), 0, R.id.iv_cancel);
        assertEquals(7, strip().getAdapter().getItemCount());
        assertEquals("Selected Images 7", ((TextView) picker.findViewById(R.id.tv_count_selected_img)).getText().toString());
        assertEquals(View.GONE, row(shown(), 0).findViewById(R.id.iv_checked).getVisibility());

        // With seven picked, Next must start nothing and show a dialog instead; its btnSelectImage
        // button only closes it.
        picker.findViewById(R.id.rl_next).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(picker).getNextStartedActivity());
        dialog.findViewById(R.id.btnSelectImage).performClick();
        assertTrue(!dialog.isShowing());

        // Clear empties the strip and resets the label to the zero-count string resource.
        picker.findViewById(R.id.btn_clear).performClick();
        idle();
        assertEquals(0, strip().getAdapter().getItemCount());
        assertEquals(picker.getString(R.string.selected_0_image_s), ((TextView) picker.findViewById(R.id.tv_count_selected_img)).getText().toString());

        // Back from a grid returns to the album list without finishing; only the back icon
        // finishes the activity.
        picker.onBackPressed();
        idle();
        assertTrue(shown().getAdapter() instanceof AlbumAdapter);
        assertTrue(!picker.isFinishing());
        picker.findViewById(R.id.iv_back).performClick();
        assertTrue(picker.isFinishing());
    }
}
