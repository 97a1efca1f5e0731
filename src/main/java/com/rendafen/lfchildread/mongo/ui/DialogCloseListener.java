/*
 * Close-button click for AdDialog: dismisses only when the adapter exists and its
 * onClickCloseButton returns false, and does nothing otherwise.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.view.View;

final class DialogCloseListener implements View.OnClickListener {
    private AdDialog dialog;

    DialogCloseListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if (this.dialog.adapter != null) {
            if (!this.dialog.adapter.onClickCloseButton()) {
                this.dialog.dismiss();
            }
        }
    }
}
