/*
 * Does exactly what the end flag helper does: right alignment, margins, 10 by 6 pixel padding, and
 * ScreenVideoEdit.alternateFlag set to false. A caller gets the same result from either one.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.align;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.ScreenVideoEdit;

public class EndViewHelper {
    public static void applyEndLayout(TextView textView, LinearLayout.LayoutParams layoutParams, int left, int top, int right, int bottom) {
        textView.setGravity(Gravity.RIGHT);
        layoutParams.setMargins(left, top, right, bottom);
        textView.setPadding(10, 6, 10, 6);
        ScreenVideoEdit.alternateFlag = false;
    }
}
