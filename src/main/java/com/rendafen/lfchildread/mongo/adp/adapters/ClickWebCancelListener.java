/*
 * Cancel button of ClickWebViewClient's prompt: it cancels the dialog and keeps no reference to
 * the client.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.content.DialogInterface;

final class ClickWebCancelListener implements DialogInterface.OnClickListener {
	ClickWebCancelListener(ClickWebViewClient client) {
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
