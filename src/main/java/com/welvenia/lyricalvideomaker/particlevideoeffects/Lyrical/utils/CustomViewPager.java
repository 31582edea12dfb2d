/*
 * Makes a pager that turns pages only when code asks and animates every turn over a fixed time.
 * Both constructors use reflection to swap the pager's private scroller for a decelerating one
 * that ignores the requested duration.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager {
    private FixedDurationScroller scroller = null;
    public CustomViewPager(Context context) {
        super(context);
        initScroller();
    }

    // Replaces the pager's internal scroller so page changes scroll with a fixed duration
    private void initScroller() {
        try {


            // The lookup is on ViewPager.class because getDeclaredField sees only fields declared
            // by that exact class; if the field is missing, the exception is printed and the stock
            // scroller stays.
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            FixedDurationScroller fixedDurationScroller= new FixedDurationScroller(getContext(), new DecelerateInterpolator());
            try {
                f.set(this,fixedDurationScroller);
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false in both touch methods means the pager never takes a drag, so swiping
        // does not change pages.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return false;
    }
    private class FixedDurationScroller extends Scroller {
        /**
         * In milliseconds, so a page change takes 3.5 seconds.
         */
        private int duration = 3500;

        FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void startScroll(int startX, int startY, int dx, int dy, int i, int i1) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int requestedDuration) {
            // requestedDuration is dropped; setDuration changes the time for later scrolls only.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
