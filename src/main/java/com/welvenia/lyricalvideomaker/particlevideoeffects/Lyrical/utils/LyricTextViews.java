/*
 * Turns one line of the shared lyric text into a row of styled TextViews, one per comma-separated
 * part, and appends them to a given layout. Text color, background and typeface come from static
 * fields of ScreenVideoEdit, and placement comes from its selectedTheme and direction. State lives
 * in static fields shared by all callers: the cache of split lyrics and a toggle that makes
 * direction 0 alternate sides between calls. Any exception is logged and turns the result into
 * null.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.Screen.ScreenVideoEdit;
import com.welvenia.lyricalvideomaker.particlevideoeffects.align.CenterFlagViewHelper;
import com.welvenia.lyricalvideomaker.particlevideoeffects.align.CenterViewHelper;
import com.welvenia.lyricalvideomaker.particlevideoeffects.align.EndFlagViewHelper;
import com.welvenia.lyricalvideomaker.particlevideoeffects.align.EndViewHelper;
import com.welvenia.lyricalvideomaker.particlevideoeffects.align.LeftFlagViewHelper;

import java.util.ArrayList;

public class LyricTextViews {

    /**
     * Holds one split copy of lyricsText per buildViews call, but only the first entry is ever
     * read, so it must be reset for new text to take effect.
     */
    public static ArrayList<String[]> lyricLines = new ArrayList<>();
    /**
     * Lines are separated by newlines and the parts within a line by commas.
     */
    public static String lyricsText = "";
    public static Boolean searchActive = false;

    public static int adInterval = 10;

    /**
     * Flipped on every direction 0 call, so consecutive lines land left, then bottom right, then
     * left again.
     */
    static Boolean leftToggle = true;

    public static boolean enabled = true;

    /**
     * A fresh list makes the next buildViews split the current lyricsText and use it from then on.
     */
    public static void resetLines() {
        lyricLines = new ArrayList<>();
    }

    // Builds one TextView per comma-separated part of the given lyric line and adds them to the layout
    public static TextView[] buildViews(Context context, LinearLayout linearLayout, int index, float fontSize) {
        // The whole body is guarded, so callers must handle a null result.
        try {
            // Each call adds a new split even though later reads use index 0; with Hi,there and
            // Bye on two lines the cached entry is [Hi,there, Bye]. A Windows line end leaves a
            // carriage return at the end of the line's last part.
            lyricLines.add(lyricsText.split("\\n"));
            // An index past the last line throws ArrayIndexOutOfBoundsException, which the catch
            // turns into null; index 2 on the two-line example above fails this way.
            int count = lyricLines.get(0)[index].split(",").length;
            // split drops trailing empty parts but keeps leading and inner ones: a,b, gives two
            // parts, ,a gives an empty first part, and an empty line gives one empty part.
            String[] parts = lyricLines.get(0)[index].split(",");
            // If no branch below matches, the array is returned holding count nulls and nothing is
            // added to the layout.
            TextView[] textViews = new TextView[count];

            // Theme 3 is checked before direction, so it wins over any direction value.
            if (ScreenVideoEdit.selectedTheme == 3) {

                // One params object is set on every view of the call, so a change a helper makes
                // to it for a later part is also seen by the earlier views.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                // Parts sit at the bottom, centered horizontally.
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);

                for (int i = 0; i < count; i++) {
                    TextView textView = new TextView(context);
                    textView.setText(parts[i]);
                    textView.setTextColor(ScreenVideoEdit.textColor);
                    textView.setBackgroundColor(ScreenVideoEdit.textBackgroundColor);
                    textView.setTypeface(ScreenVideoEdit.fontTypeface);
                    textView.setTextSize(fontSize);
                    textView.setSingleLine(true);

                    if (i == 0) {
                        CenterViewHelper.applyCenterLayout(textView, layoutParams, 0, 0, 0, 10);
                    } else {
                        CenterViewHelper.applyCenterLayout(textView, layoutParams, 0, 0, 0, 10);
                    }

                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);
                    textViews[i] = textView;
                }

            } else if (ScreenVideoEdit.direction == 0) {

                if (leftToggle) {
                    // Cleared before building, so the next direction 0 call takes the bottom-right
                    // branch.
                    leftToggle = false;

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    // Left-aligned; the first part gets 50 as the helper's second offset and the
                    // second part gets 10.
                    linearLayout.setGravity(Gravity.LEFT);

                    for (int i = 0; i < count; i++) {
                        TextView textView = new TextView(context);
                        textView.setText(parts[i]);
                        textView.setTextColor(ScreenVideoEdit.textColor);
                        textView.setBackgroundColor(ScreenVideoEdit.textBackgroundColor);
                        textView.setTypeface(ScreenVideoEdit.fontTypeface);
                        textView.setTextSize(fontSize);
                        textView.setSingleLine(true);

                        // Only the first two parts get a helper call; from the third on, the views
                        // reuse the params as last set for the second part.
                        if (i == 0) {
                            LeftFlagViewHelper.applyLeftFlagLayout(textView, layoutParams, 0, 50, 0, 0);
                        } else if (i == 1) {
                            LeftFlagViewHelper.applyLeftFlagLayout(textView, layoutParams, 0, 10, 0, 0);
                            // Set only when the line has at least two parts, so a one-part line
                            // leaves alternateFlag unchanged.
                            ScreenVideoEdit.alternateFlag = true;
                        }

                        textView.setLayoutParams(layoutParams);
                        linearLayout.addView(textView);
                        textViews[i] = textView;
                    }

                } else {
                    leftToggle = true;

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    // This half of the alternation places the parts at the bottom right.
                    linearLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

                    for (int i = 0; i < count; i++) {
                        TextView textView = new TextView(context);
                        textView.setText(parts[i]);
                        textView.setTextColor(ScreenVideoEdit.textColor);
                        textView.setBackgroundColor(ScreenVideoEdit.textBackgroundColor);
                        textView.setTypeface(ScreenVideoEdit.fontTypeface);
                        textView.setTextSize(fontSize);
                        textView.setSingleLine(true);

                        if (i == 0) {
                            EndViewHelper.applyEndLayout(textView, layoutParams, 0, 0, 0, 10);
                        } else if (i == 1) {
                            EndViewHelper.applyEndLayout(textView, layoutParams, 0, 0, 0, 10);
                            // Cleared here under the same two-part condition as in the left
                            // branch.
                            ScreenVideoEdit.alternateFlag = false;
                        }

                        textView.setLayoutParams(layoutParams);
                        linearLayout.addView(textView);
                        textViews[i] = textView;
                    }
                }

            } else if (ScreenVideoEdit.direction == 1) {

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                // Direction 1 anchors the parts top-left, 2 top-right, 3 bottom-left and 4
                // bottom-right; the first part gets different helper arguments from the rest only
                // in directions 1 and 2.
                linearLayout.setGravity(Gravity.LEFT | Gravity.TOP);

                for (int i = 0; i < count; i++) {
                    TextView textView = new TextView(context);
                    textView.setText(parts[i]);
                    textView.setTextColor(ScreenVideoEdit.textColor);
                    textView.setBackgroundColor(ScreenVideoEdit.textBackgroundColor);
                    textView.setTypeface(ScreenVideoEdit.fontTypeface);
                    textView.setTextSize(fontSize);
                    textView.setSingleLine(true);

                    if (i == 0) {
                        LeftFlagViewHelper.applyLeftFlagLayout(textView, layoutParams, 0, 50, 0, 0);
                    } else {
                        LeftFlagViewHelper.applyLeftFlagLayout(textView, layoutParams, 0, 10, 0, 0);
                    }

                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);
                    textViews[i] = textView;
                }

            } else if (ScreenVideoEdit.direction == 2) {

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                linearLayout.setGravity(Gravity.RIGHT | Gravity.TOP);

                for (int i = 0; i < count; i++) {
                    TextView textView = new TextView(context);
                    textView.setText(parts[i]);
                    textView.setTextColor(ScreenVideoEdit.textColor);
                    textView.setBackgroundColor(ScreenVideoEdit.textBackgroundColor);
                    textView.setTypeface(ScreenVideoEdit.fontTypeface);
                    textView.setTextSize(fontSize);
                    textView.setSingleLine(true);

                    if (i == 0) {
                        EndFlagViewHelper.applyEndFlagLayout(textView, layoutParams, 0, 50, 0, 0);
                    } else {
                        EndFlagViewHelper.applyEndFlagLayout(textView, layoutParams, 0, 10, 0, 0);
                    }

                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);
                    textViews[i] = textView;
                }

            } else if (ScreenVideoEdit.direction == 3) {

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                linearLayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);

                for (int i = 0; i < count; i++) {
                    TextView textView = new TextView(context);
                    textView.setText(parts[i]);
                    textView.setTextColor(ScreenVideoEdit.textColor);
                    textView.setBackgroundColor(ScreenVideoEdit.textBackgroundColor);
                    textView.setTypeface(ScreenVideoEdit.fontTypeface);
                    textView.setTextSize(fontSize);
                    textView.setSingleLine(true);

                    if (i == 0) {
                        CenterFlagViewHelper.applyCenterFlagLayout(textView, layoutParams, 0, 0, 0, 10);
                    } else {
                        CenterFlagViewHelper.applyCenterFlagLayout(textView, layoutParams, 0, 0, 0, 10);
                    }

                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);
                    textViews[i] = textView;
                }

            } else if (ScreenVideoEdit.direction == 4) {

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                linearLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

                for (int i = 0; i < count; i++) {
                    TextView textView = new TextView(context);
                    textView.setText(parts[i]);
                    textView.setTextColor(ScreenVideoEdit.textColor);
                    textView.setBackgroundColor(ScreenVideoEdit.textBackgroundColor);
                    textView.setTypeface(ScreenVideoEdit.fontTypeface);
                    textView.setTextSize(fontSize);
                    textView.setSingleLine(true);

                    if (i == 0) {
                        EndViewHelper.applyEndLayout(textView, layoutParams, 0, 0, 0, 10);
                    } else {
                        EndViewHelper.applyEndLayout(textView, layoutParams, 0, 0, 0, 10);
                    }

                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);
                    textViews[i] = textView;
                }
            }

            // Views are appended to whatever the layout already holds; nothing is removed first.
            return textViews;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception; views added before the failure stay in the layout.
        return null;
    }
}
