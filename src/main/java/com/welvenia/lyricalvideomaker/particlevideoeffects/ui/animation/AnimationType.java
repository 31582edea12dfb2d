package com.welvenia.lyricalvideomaker.particlevideoeffects.ui.animation;

/**
 * The lyric line animations that AnimationBuilder plays.
 */
public enum AnimationType {
    /** Alpha from 0 to 1. */
    FadeIn,
    /** A short stretch that squeezes the view wide, then tall, then back to its size. */
    RubberBand
}
