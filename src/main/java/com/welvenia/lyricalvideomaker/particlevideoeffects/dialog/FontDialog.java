/*
 * Shows a grid of font samples and reports the tapped typeface to a listener. onCreateDialog loads
 * the typefaces from the app's assets into the fonts list, then sets a FontAdapter whose item
 * count and cell fonts are read from that list by position. A tap passes this dialog and the
 * chosen Typeface to OnFontSelectedListener; the dialog does not close itself.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvenia.lyricalvideomaker.particlevideoeffects.R;

import java.util.ArrayList;
import java.util.Objects;

@SuppressLint("ValidFragment")
public class FontDialog extends androidx.fragment.app.DialogFragment {

    OnFontSelectedListener listener;
    /**
     * Used only to reach the assets in loadFonts, so it must be set through the constructor before
     * the dialog is created.
     */
    Context context;
    Dialog dialog;
    ArrayList<Typeface> fonts = new ArrayList<>();

    @SuppressLint("ValidFragment")
    public FontDialog(Context context, OnFontSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the list on each call, so creating the dialog again does not add duplicates. The
     * order of these seventeen entries is the order of the grid cells, and a tapped cell's
     * position indexes straight into this list.
     */
    void loadFonts() {
        this.fonts = new ArrayList();
        this.fonts.add(Typeface.createFromAsset(this.context.getAssets(), "fonts/default_font.ttf"));
        this.fonts.add(Typeface.createFromAsset(this.context.getAssets(), "fonts/efonts (2).otf"));
        this.fonts.add(Typeface.createFromAsset(this.context.getAssets(), "fonts/efonts (2).ttf"));
        this.fonts.add(Typeface.createFromAsset(this.context.getAssets(), "fonts/efonts (3).otf"));
        this.fonts.add(Typeface.createFromAsset(this.context.getAssets(), "fonts/efonts (3).ttf"));
        this.fonts.add(Typeface.createFromAsset(this.context.getAssets(), "fonts/efonts (4).ttf"));
        this.fonts.add(Typeface.createFromAsset(this.context.getAssets(), "fonts/efonts (5).ttf"));
        this.fonts.add(Typeface.createFromAsset(this.context.getAssets(), "fonts/efonts (6).otf"));
        this.fonts.add(Typeface.createFromAsset(this.context.getAssets(), "fonts/efonts (6).ttf"));
        this.fonts.add(Typeface.createFromAsset(this.context.getAssets(), "fonts/efonts (7).otf"));
        this.fonts.add(Typeface.createFromAsset(this.context.getAssets(), "fonts/efonts (8).otf"));
        this.fonts.add(Typeface.createFromAsset(this.context.getAssets(), "fonts/efonts (8).TTF"));
        this.fonts.add(Typeface.createFromAsset(this.context.getAssets(), "fonts/efonts (11).ttf"));
        this.fonts.add(Typeface.createFromAsset(this.context.getAssets(), "fonts/efonts (12).TTF"));
        this.fonts.add(Typeface.createFromAsset(this.context.getAssets(), "fonts/efonts (14).ttf"));
        this.fonts.add(Typeface.createFromAsset(this.context.getAssets(), "fonts/efonts (15).ttf"));
        this.fonts.add(Typeface.createFromAsset(this.context.getAssets(), "fonts/efonts (16).TTF"));
    }

    /**
     * Holds no strings; getCount is overridden to the size of fonts, so the adapter's own item
     * list is never read.
     */
    class FontAdapter extends ArrayAdapter<String> {
        Context context;

        FontAdapter(Context context) {
            super(context, R.layout.dialog_font_adepter_lyrical);
            this.context = context;
        }

        @Override
        public int getCount() {
            return FontDialog.this.fonts.size();
        }

        @Override
        public View getView(final int position, View row, ViewGroup parent) {
            FontViewHolder holder;
            // Inflates a cell only when the grid has no recycled row to reuse; the holder travels
            // with the row through its tag.
            if (row == null) {
                holder = new FontViewHolder();
                row = LayoutInflater.from(getContext()).inflate(R.layout.dialog_font_adepter_lyrical, parent, false);
                row.setTag(holder);
            } else {
                holder = (FontViewHolder) row.getTag();
            }
            // The text itself is not set here, so every cell keeps the layout's text and differs
            // only by typeface.
            holder.label = (TextView) row.findViewById(R.id.font);
            holder.label.setTypeface(FontDialog.this.fonts.get(position));
            // A new listener is attached on each bind so a recycled row reports its current
            // position, not the one it was first made for.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FontDialog.this.listener.onFontSelected(FontDialog.this.dialog, FontDialog.this.fonts.get(position));
                }
            });
            return row;
        }

        private class FontViewHolder {
            TextView label;

            private FontViewHolder() {
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_font_lyrical);
        // Must run before the adapter is set, since getCount reads the list as soon as the grid
        // asks for items.
        loadFonts();
        ((GridView) dialog.findViewById(R.id.listview)).setAdapter(new FontAdapter(getActivity()));
        return dialog;
    }


    /**
     * Receives the dialog so the caller can dismiss it after applying the typeface.
     */
    public interface OnFontSelectedListener {
        void onFontSelected(Dialog dialog, Typeface typeface);
    }


}
