/*
 * Cancel button of FractalWebClient's prompt. DialogInterface.cancel runs the dialog's cancel
 * listener as it dismisses it.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.content.DialogInterface;

/**
 * Dismisses the download prompt. The client argument is not kept.
 */
final class FractalCancelListener implements DialogInterface.OnClickListener {
    FractalCancelListener(FractalWebClient client) {
    }

    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
