/*
 * Cancel handler of ShowFullScreenDialog for the primary adapter: clears firstShow, reports an
 * automatic or a user close, then resets cancelState to 0.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.content.DialogInterface;

final class FullScreenCancelListener implements DialogInterface.OnCancelListener {
	private ShowFullScreenDialog dialog;

	FullScreenCancelListener(ShowFullScreenDialog dialog) {
		this.dialog = dialog;
	}

	public final void onCancel(DialogInterface dialogInterface) {
		if (this.dialog.firstShow) {
			ShowFullScreenDialog.setFirstShow(this.dialog, false);
		}
		if (this.dialog.primaryAdapter != null) {
			// The close counts as automatic only when timeMillis / 1000 is one less than
			// timeSeconds, for example 4000 ms against 5; a timeMillis of zero counts as a user
			// close.
			if ((this.dialog.timeMillis != 0)
					&& (-1 == this.dialog.timeMillis / 1000
							- this.dialog.timeSeconds)) {
				this.dialog.primaryAdapter.sendMogoAutomaticCloseed();
			} else {
				this.dialog.primaryAdapter.sendMogoCloseed();
			}
		}
		ShowFullScreenDialog.setCancelState(this.dialog, 0);
	}
}
