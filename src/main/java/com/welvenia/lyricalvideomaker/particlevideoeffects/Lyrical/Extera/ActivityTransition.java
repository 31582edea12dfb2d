/*
 * Wraps overridePendingTransition with this app's slide and fade pairs, so screens animate alike.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Extera;

import android.app.Activity;

import com.welvenia.lyricalvideomaker.particlevideoeffects.R;

/**
 * Screen transitions, each called right after startActivity or finish. Going forward the new
 * screen comes in from the right; going back the old one leaves to the right.
 */
public class ActivityTransition {

    /**
     * Forward, used when a fragment opens the next screen.
     */
    public static void animate(Activity activity) {
        // Uses the same pair as enterTransition.
        enterTransition(activity);
    }

    public static void enterTransition(Activity activity) {
        // Applies only to the transition just started, hence the call right after startActivity or
        // finish.
        activity.overridePendingTransition(R.anim.enter_anim_rtl_lyrical, R.anim.exit_anim_rtl_lyrical);
    }

    public static void exitTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Cross-fade, for a jump back to the start of the app.
     */
    public static void applyTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
