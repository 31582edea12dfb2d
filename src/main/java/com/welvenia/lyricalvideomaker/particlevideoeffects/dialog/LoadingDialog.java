/*
 * Shows a title-less, transparent, full-width loading dialog. Its message is replaced by the
 * "adsText" string from the fragment arguments when that string is present and not empty;
 * otherwise the layout's own text stays.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.welvenia.lyricalvideomaker.particlevideoeffects.R;

import java.util.Objects;

@SuppressLint("ValidFragment")
public class LoadingDialog extends DialogFragment {

    Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before setContentView below.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_loading_lyrical);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            // An empty string is ignored. Without arguments getArguments() returns null, and the
            // outer catch swallows the resulting exception, so the default text stays.
            if (getArguments().getString("adsText") != null && !getArguments().getString("adsText").equalsIgnoreCase("")) {
                try {
                    ((TextView)dialog.findViewById(R.id.text)).setText(getArguments().getString("adsText"));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return dialog;
    }


}
