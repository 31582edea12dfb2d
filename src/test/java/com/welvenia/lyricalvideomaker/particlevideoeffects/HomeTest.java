/*
 * Checks the home screen's navigation and the exit screen's timer. Robolectric records started
 * activities instead of launching them, and the main looper's clock only moves when the test idles
 * it.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.MainActivity;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen.ExitActivity;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen.MyCreationActivity;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen.ScreenFeedback;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.Screen.ScreenMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void eachHomeControlOpensItsScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // controls and screens are parallel arrays: the control at index i must start the screen
        // at index i, so index 2 pairs btn_feedback with ScreenFeedback.
        int[] controls = {R.id.btn_create, R.id.btn_creations, R.id.btn_feedback, R.id.btn_exit};
        Class<?>[] screens = {ScreenMain.class, MyCreationActivity.class, ScreenFeedback.class, ExitActivity.class};
        for (int i = 0; i < controls.length; i++) {
            home.findViewById(controls[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // launch from its own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void exitEndsTheTaskASecondAfterItShows() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // After 900 ms the exit screen must still be open, and 200 ms more, 1100 ms in all, must
        // finish it, so its delay lies between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(!exit.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(exit.isFinishing());
    }
}
