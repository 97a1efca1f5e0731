package com.rendafen.lfchildread.mongo.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
    private AdDialog dialog;

    DialogKeyListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only a back event while the count is 0 goes to the adapter, and true
     * consumes it. Any other event resets the count, so the back key's up event clears it for the
     * next press.
     */
    public final boolean onKey(DialogInterface dialogInterface, int keyCode,
                               KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.dialog.keyPressCount == 0)) {
            this.dialog.keyPressCount = (1 + this.dialog.keyPressCount);
            if (this.dialog.adapter != null) {
                if (this.dialog.adapter.onClickCloseButton()) {
                    return true;
                }
                return false;
            }
        } else {
            this.dialog.keyPressCount = 0;
        }
        return false;
    }
}
