/*
 * Looks up the preview image once, in the constructor after the base dialog is set up with the
 * given layout, then changes only its tint on each color event.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import com.welvenia.lyricalvideomaker.particlevideoeffects.R;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.ColorPickerDailog.ColorChangeEvent;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.ColorPickerDailog.view.ColorPickerBaseDialog;

// Tints the image view with the currently picked color.
@SuppressLint("ViewConstructor")
public class TintedColorDialog extends ColorPickerBaseDialog {

    private ImageView imageView;



    public TintedColorDialog(Context context, int layout) {
        super(context, layout);
        // imageView stays null if the given layout has no view with this id.
        imageView=findViewById(R.id.imageView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onColorChanged(ColorChangeEvent colorChangeEvent) {

        // A single-color state list applies the picked color in every view state.
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(colorChangeEvent.getColor()));

    }


}
