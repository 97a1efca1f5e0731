/*
 * Negative-button handler for the download confirmation dialog built by S2sEventListener; it only
 * cancels the dialog.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(S2sEventListener s2sEventListener) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
