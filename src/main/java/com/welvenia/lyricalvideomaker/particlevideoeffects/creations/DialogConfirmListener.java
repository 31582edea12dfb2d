/*
 * Confirms a deletion: dismisses the dialog, then asks the adapter held by the stored
 * DeleteClickListener to delete that listener's path, which removes the file and its row.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.creations;

import android.app.Dialog;
import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
        final DeleteClickListener deleteClickListener;
        final Dialog dialog;

        DialogConfirmListener(DeleteClickListener deleteClickListener, Dialog dialog) {
            this.deleteClickListener = deleteClickListener;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            deleteClickListener.adapter.deleteVideo(deleteClickListener.path,
                    deleteClickListener.visibility);
        }
}
