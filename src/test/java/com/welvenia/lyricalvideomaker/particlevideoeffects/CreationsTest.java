/*
 * Robolectric tests of MyCreationActivity, the saved-video list. setUp writes three playable
 * videos, a text file and a 100-byte broken.mp4 into the lyrical video folder, then opens the
 * screen. The helpers read card titles, find a card by title, and send taps and long presses as
 * raw touch events. The tests check that only the three real videos are listed, and that one opens
 * in ScreenSaveVideo and is deleted after a confirm dialog. They also check that a reload works,
 * that a long-press selection is deleted through the action mode, and that a file without a
 * duration makes getVideoDuration throw IOException.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.MainActivity;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.ScreenSaveVideo;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils.StorageDirectories;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.StorageUtils;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen.MyCreationActivity;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen.ScreenMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    /**
     * The three videos the list should show, checked for existence after deletes.
     */
    File a, b, c;
    MyCreationActivity screen;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        StorageDirectories.createDirectories();
        File saved = new File(StorageDirectories.lyricalVideoPath);
        a = ResultTest.makeVideo(new File(saved, "a.mp4"));
        b = ResultTest.makeVideo(new File(saved, "b.mp4"));
        c = ResultTest.makeVideo(new File(saved, "c.mp4"));
        // A non-video file and an unreadable .mp4 that the list must leave out.
        Files.write(new File(saved, "notes.txt").toPath(), new byte[4096]);
        Files.write(new File(saved, "broken.mp4").toPath(), new byte[100]);
        screen = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        list = screen.findViewById(R.id.rv_video_list);
        // Runs posted main-looper work so the cards are bound before the tests read them.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The titles of the cards on screen, in adapter order. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every position must be laid out, since an unbound position has no holder.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            String title = ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString();
            // Cards with an empty title are not counted.
            if (!title.isEmpty()) titles.add(title);
        }
        return titles;
    }

    private View card(String title) {
        // Searches the laid-out children, not the adapter, and fails with the title when none
        // matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (((TextView) child.findViewById(R.id.title)).getText().toString().equals(title)) return child;
        }
        throw new AssertionError(title);
    }

    private void touch(View card, int action, long down) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                card.getLeft() + card.getWidth() / 2f, card.getTop() + 20, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }

    private void longPress(View card) {
        long down = SystemClock.uptimeMillis();
        touch(card, MotionEvent.ACTION_DOWN, down);
        // Holding a second passes the long-press timeout before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        touch(card, MotionEvent.ACTION_UP, down);
        idle();
    }

    private void tap(View card) {
        long down = SystemClock.uptimeMillis();
        touch(card, MotionEvent.ACTION_DOWN, down);
        // Down and up with no wait between them make a tap, not a long press.
        touch(card, MotionEvent.ACTION_UP, down);
        idle();
    }

    /** The action mode's menu item (its only one: delete). */
    private static View actionItem(View view) {
        // Goes depth-first through the view tree, returning the first ActionMenuItemView, or null
        // if there is none.
        if (view instanceof ActionMenuItemView) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = actionItem(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void listsOpensAndDeletesSavedVideos() {
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        List<String> titles = titles();
        assertEquals(3, titles.size());
        // The order on screen is not fixed, so only membership is checked.
        assertTrue(titles.containsAll(List.of("a.mp4", "b.mp4", "c.mp4")));

        card("b.mp4").findViewById(R.id.iv_theme_image).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScreenSaveVideo.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(ScreenSaveVideo.class, open).setup();
        // The player that ScreenSaveVideo holds statically is on the file of the tapped card.
        assertEquals(b.getAbsolutePath(), ScreenSaveVideo.exoPlayer.getCurrentMediaItem().playbackProperties.uri.getPath());
        assertTrue(b.exists());

        card("b.mp4").findViewById(R.id.ll_delete).performClick();
        // Delete only asks; the file survives until bt_yes in the confirm dialog.
        assertTrue(b.exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        idle();
        assertFalse(b.exists());
        // The card leaves the list after the confirm, without reopening the screen.
        assertEquals(2, titles().size());
        assertFalse(titles().contains("b.mp4"));

        screen.findViewById(R.id.createll).performClick();
        assertEquals(ScreenMain.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.ImgMenu).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressSelectsAndTheActionDeletesTheSelectedAlsoAfterAReload() {
        // Back from a video opened for a result: the list is read again.
        card("b.mp4").findViewById(R.id.iv_theme_image).performClick();
        // Delivering RESULT_OK back from ScreenSaveVideo makes the screen read the folder again.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
        idle();
        assertEquals(3, titles().size());
        // The reload leaves exactly one item decoration on the list.
        assertEquals(1, list.getItemDecorationCount());

        longPress(card("a.mp4"));
        tap(card("a.mp4"));
        tap(card("c.mp4"));
        // The action mode's only menu item is delete; after the long press and the taps, it
        // removes a.mp4 and c.mp4 and keeps b.mp4.
        actionItem(screen.getWindow().getDecorView()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        idle();
        assertFalse(a.exists());
        assertFalse(c.exists());
        assertTrue(b.exists());
        assertEquals(List.of("b.mp4"), titles());
    }

    @Test
    public void aVideoWithoutADurationIsAnIOException() {
        // 100 zero bytes have no duration to read, and the call reports this as an IOException.
        assertThrows(IOException.class, () -> StorageUtils.getVideoDuration(new File(StorageDirectories.lyricalVideoPath, "broken.mp4").getPath()));
    }
}
