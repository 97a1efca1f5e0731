/*
 * Cancel handler for AdDialog, also reached through dismiss because that calls cancel: clears
 * firstShow, tells the adapter the ad closed, and resets cancelState to 0.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    private AdDialog dialog;

    DialogCancelListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        if (this.dialog.firstShow) {
            this.dialog.firstShow = false;
        }
        if (this.dialog.adapter != null) {
            this.dialog.adapter.sendMogoCloseed();
        }
        this.dialog.cancelState = 0;
    }
}
