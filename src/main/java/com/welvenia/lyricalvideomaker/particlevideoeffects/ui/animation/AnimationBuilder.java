/*
 * Builds and starts a property animation on a view. of picks the type, duration optionally
 * replaces the 1000 ms default and returns the same builder, and playOn creates, starts and
 * returns the ObjectAnimator.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.ui.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Plays one AnimationType on a view as a property animation:
 * {@code AnimationBuilder.of(AnimationType.FadeIn).duration(2500L).playOn(view)}.
 */
public class AnimationBuilder {

    private final AnimationType type;
    private long duration = 1000L;

    private AnimationBuilder(AnimationType type) {
        this.type = type;
    }

    public static AnimationBuilder of(AnimationType type) {
        return new AnimationBuilder(type);
    }

    public AnimationBuilder duration(long ms) {
        duration = ms;
        return this;
    }

    /**
     * Starts the animation on the view and returns the running animator.
     */
    public ObjectAnimator playOn(View view) {
        ObjectAnimator animator;
        // Every type other than FadeIn falls through to the rubber-band scale.
        if (type == AnimationType.FadeIn) {
            animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        } else {
            // Five keyframes are spread evenly over the duration, with X and Y moving opposite
            // ways; at 1000 ms they fall at 0, 250, 500, 750 and 1000 ms.
            animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.25f, 0.75f, 1.15f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.75f, 1.25f, 0.85f, 1f));
        }
        animator.setDuration(duration);
        animator.start();
        return animator;
    }
}
