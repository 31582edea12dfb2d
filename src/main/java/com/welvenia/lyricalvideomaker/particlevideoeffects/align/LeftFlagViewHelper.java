/*
 * Left-aligns the text, writes the margins into the params and sets 10 by 6 pixel padding. It also
 * sets ScreenVideoEdit.alternateFlag to true, as the centre flag helper does.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.align;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.ScreenVideoEdit;

public class LeftFlagViewHelper {
    public static void applyLeftFlagLayout(TextView textView, LinearLayout.LayoutParams layoutParams, int left, int top, int right, int bottom) {
        textView.setGravity(Gravity.LEFT);
        layoutParams.setMargins(left, top, right, bottom);
        textView.setPadding(10, 6, 10, 6);
        ScreenVideoEdit.alternateFlag = true;
    }
}
