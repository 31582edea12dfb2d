/*
 * Cancels the pager's sideways slide so pages stay in place and cross-fade. Alpha is 1 at position
 * 0, 0.5 at ±0.5 and 0 at ±1.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.transition;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PageFadeTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-position * page.getWidth());
        page.setAlpha(1 - Math.abs(position));
    }
}
