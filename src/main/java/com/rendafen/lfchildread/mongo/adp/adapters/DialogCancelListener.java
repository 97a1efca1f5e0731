/*
 * Cancels the dialog whose button was pressed, whatever the which value is.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    DialogCancelListener(AnMobEventListener listener) {
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
