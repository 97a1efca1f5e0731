package com.rendafen.lfchildread.mongo.adp.adapters;

import android.content.DialogInterface;

/**
 * Dismisses the download prompt. The client argument is not kept.
 */
final class CancelDialogListener2 implements DialogInterface.OnClickListener {
    CancelDialogListener2(FractalWebClient client) {
    }

    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
