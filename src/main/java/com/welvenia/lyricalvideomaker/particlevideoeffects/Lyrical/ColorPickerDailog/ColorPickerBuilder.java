/*
 * Assembles an AlertDialog around a colour wheel and a brightness bar, and remembers picked
 * colours in SharedPreferences. The Builder constructor creates the wheel and the bar and wires
 * the bar to the wheel's brightness. setPreferenceName then restores a saved colour into both. The
 * positive button reads the wheel's colour, saves it under that name and passes it to the listener
 * with the wheel's changed flag. Call setPreferenceName before the dialog is shown, so the
 * restored colour is what the user first sees.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.ColorPickerDailog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.ColorPickerDailog.listeners.ColorSelectListener;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.ColorPickerDailog.view.ColorPickerView;

/**
 * Holds the builder of the colour picker dialog.
 */
public class ColorPickerBuilder {

    /**
     * Private, so the outer class only serves as a namespace for Builder.
     */
    private ColorPickerBuilder() {
    }

    /**
     * An alert dialog whose view is a ColorPickerView with a brightness bar under it.
     */
    public static class Builder extends AlertDialog.Builder {

        private final ColorPickerView colorPickerView;
        private final SeekBar brightnessBar;
        private final SharedPreferences preferences;
        private String preferenceName;

        public Builder(Context context, int theme) {
            super(context, theme);
            // One private preferences file, ColorPicker, holds every dialog's colour, each under
            // its own preference name.
            preferences = context.getSharedPreferences("ColorPicker", Context.MODE_PRIVATE);
            colorPickerView = new ColorPickerView(getContext());
            brightnessBar = new SeekBar(getContext());
            // The bar runs from 0 to 100 and starts at 100, matching the wheel's initial
            // brightness of 1.
            brightnessBar.setMax(100);
            brightnessBar.setProgress(100);
            brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Maps progress to brightness, e.g. 40 to 0.4; fromUser is false when code
                    // calls setProgress, so restoring a colour does not count as a change.
                    colorPickerView.setBrightness(progress / 100f, fromUser);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            // 16 dp of padding converted to pixels, e.g. 48 px at density 3.
            int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            layout.addView(colorPickerView, params);
            layout.addView(brightnessBar, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            setView(layout);
        }

        @Override
        public Builder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        /**
         * Restores the colour last picked under this name; the positive button stores the new one.
         */
        public Builder setPreferenceName(String name) {
            preferenceName = name;
            // A name never saved leaves the wheel at its white start; the default passed to getInt
            // is never used because the key is checked first.
            if (preferences.contains(name)) {
                int color = preferences.getInt(name, Color.WHITE);
                float[] hsv = new float[3];
                Color.colorToHSV(color, hsv);
                colorPickerView.setColor(color);
                // Setting progress fires onProgressChanged, which sets the brightness again from
                // the rounded value, e.g. 0.734 becomes progress 73 and then 0.73.
                brightnessBar.setProgress(Math.round(hsv[2] * 100));
            }
            return this;
        }

        public Builder setSlideBarEnabled(boolean enabled) {
            // GONE hides the bar and frees its space; the brightness it last set stays on the
            // wheel.
            brightnessBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, final ColorSelectListener listener) {
            super.setPositiveButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int color = colorPickerView.getColor();
                    // Without a preference name the colour is only passed on, not stored.
                    if (preferenceName != null) {
                        preferences.edit().putInt(preferenceName, color).apply();
                    }
                    // changed is read from the wheel, so it covers both wheel drags and brightness
                    // moves made by the user.
                    listener.onColorSelected(new ColorChangeEvent(color), colorPickerView.isChanged());
                }
            });
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        public ColorPickerView getColorPickerView() {
            return colorPickerView;
        }
    }
}
