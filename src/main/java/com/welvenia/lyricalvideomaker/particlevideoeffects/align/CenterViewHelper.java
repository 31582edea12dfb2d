/*
 * Same centring, margins and 10 by 6 pixel padding as the centre flag helper, but it leaves
 * ScreenVideoEdit.alternateFlag untouched. The params are only filled in, not attached to the
 * view.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.align;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CenterViewHelper {
    public static void applyCenterLayout(TextView textView, LinearLayout.LayoutParams layoutParams, int left, int top, int right, int bottom) {
        textView.setGravity(Gravity.CENTER);
        layoutParams.setMargins(left, top, right, bottom);
        textView.setPadding(10, 6, 10, 6);
    }
}
