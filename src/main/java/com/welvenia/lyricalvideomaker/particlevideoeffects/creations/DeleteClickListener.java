/*
 * Starts the delete flow for one saved video. A click on a row's delete control opens a
 * confirmation dialog and gives its two buttons a DialogCancelListener and a
 * DialogConfirmListener. Both receive this listener, so the confirm path reads the adapter, path
 * and visibility from it and calls the adapter's deleteVideo.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.creations;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.welvenia.lyricalvideomaker.particlevideoeffects.R;
import com.welvenia.lyricalvideomaker.particlevideoeffects.Template.CommonClass.StorageUtils;

class DeleteClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    final String path;
    /**
     * Captured when the row is bound, so it holds the row's selection state at that moment and is
     * passed unchanged to deleteVideo.
     */
    final int visibility;

    DeleteClickListener(VideoListAdapter adapter, String path,int visibility) {
        this.adapter = adapter;
        this.path = path;
        this.visibility = visibility;
    }

    @Override
    public void onClick(View v) {
        // The shared StorageUtils.enabled flag is cleared before the dialog appears; the adapter's
        // preview click is what sets it back to true.
        StorageUtils.enabled = false;
        final Dialog dialog = new Dialog(adapter.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the dialog_delete layout's own background show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_delete);

        Button cancelButton = (Button) dialog.findViewById(R.id.bt_cancel);
        cancelButton.setOnClickListener(new DialogCancelListener(this, dialog));

        Button yesButton = (Button) dialog.findViewById(R.id.bt_yes);
        yesButton.setOnClickListener(new DialogConfirmListener(this, dialog));
        dialog.show();

    }

}
