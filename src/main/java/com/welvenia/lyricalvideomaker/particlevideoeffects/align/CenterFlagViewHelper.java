/*
 * Centres a TextView's text, writes the given margins into the supplied params without attaching
 * them to the view, and sets 10 by 6 pixel padding. It also sets the shared static
 * ScreenVideoEdit.alternateFlag to true.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.align;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.ScreenVideoEdit;

public class CenterFlagViewHelper {
    public static void applyCenterFlagLayout(TextView textView, LinearLayout.LayoutParams layoutParams, int left, int top, int right, int bottom) {
        textView.setGravity(Gravity.CENTER);
        layoutParams.setMargins(left, top, right, bottom);
        textView.setPadding(10, 6, 10, 6);
        ScreenVideoEdit.alternateFlag = true;
    }
}
