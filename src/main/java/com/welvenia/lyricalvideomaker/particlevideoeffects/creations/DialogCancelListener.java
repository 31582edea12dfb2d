/*
 * Closes the delete confirmation dialog and leaves both the file and the list as they were; the
 * stored DeleteClickListener is kept but never read here.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.creations;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
        final DeleteClickListener deleteClickListener;
        final Dialog dialog;

        DialogCancelListener(DeleteClickListener deleteClickListener, Dialog dialog) {
            this.deleteClickListener = deleteClickListener;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
}
