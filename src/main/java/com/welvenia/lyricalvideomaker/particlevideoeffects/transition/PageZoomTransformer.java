/*
 * Keeps pages in place and shrinks a page as it moves away from the centre. At position 0.25 its
 * scale is 0.75, and beyond 0.5 it is hidden.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.transition;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PageZoomTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-position * page.getWidth());
        if (Math.abs(position) < 0.5) {
            page.setVisibility(View.VISIBLE);
            page.setScaleX(1 - Math.abs(position));
            page.setScaleY(1 - Math.abs(position));
        } else if (Math.abs(position) > 0.5) {
            page.setVisibility(View.GONE);
        }
    }
}
