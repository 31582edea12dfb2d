/*
 * Right-aligns the text, writes the margins into the params, sets 10 by 6 pixel padding and sets
 * the shared ScreenVideoEdit.alternateFlag to false. Gravity.RIGHT is absolute, so the text stays
 * right even in right-to-left layouts.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.align;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.ScreenVideoEdit;

public class EndFlagViewHelper {
    public static void applyEndFlagLayout(TextView textView, LinearLayout.LayoutParams layoutParams, int left, int top, int right, int bottom) {
        textView.setGravity(Gravity.RIGHT);
        layoutParams.setMargins(left, top, right, bottom);
        textView.setPadding(10, 6, 10, 6);
        ScreenVideoEdit.alternateFlag = false;
    }
}
