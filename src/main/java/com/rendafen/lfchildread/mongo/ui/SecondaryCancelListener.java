/*
 * Cancel handler of ShowFullScreenDialog for the secondary adapter: clears firstShow, reports an
 * automatic or a user close to secondaryAdapter, then resets cancelState to 0.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.content.DialogInterface;

final class SecondaryCancelListener implements DialogInterface.OnCancelListener {
	private ShowFullScreenDialog dialog;

	SecondaryCancelListener(ShowFullScreenDialog dialog) {
		this.dialog = dialog;
	}

	public final void onCancel(DialogInterface dialogInterface) {
		if (this.dialog.firstShow) {
			ShowFullScreenDialog.setFirstShow(this.dialog, false);
		}
		if (this.dialog.secondaryAdapter != null) {
			// timeMillis 6000 against timeSeconds 7 gives 6 - 7 = -1, an automatic close; any
			// other difference, or a timeMillis of zero, is a user close.
			if ((this.dialog.timeMillis != 0)
					&& (-1 == this.dialog.timeMillis / 1000
							- this.dialog.timeSeconds))
				this.dialog.secondaryAdapter
						.sendMogoAutomaticCloseed();
			else {
				this.dialog.secondaryAdapter.sendMogoCloseed();
			}
		}
		ShowFullScreenDialog.setCancelState(this.dialog, 0);
	}
}
