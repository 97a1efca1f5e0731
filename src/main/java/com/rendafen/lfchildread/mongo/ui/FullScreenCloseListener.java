/*
 * Close-button click for ShowFullScreenDialog: the primary and then the secondary adapter are
 * asked if set, and each one that returns false leads to its own closeDialog call.
 */
package com.rendafen.lfchildread.mongo.ui;

import android.view.View;

final class FullScreenCloseListener implements View.OnClickListener {
	private ShowFullScreenDialog dialog;

	FullScreenCloseListener(ShowFullScreenDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		if (this.dialog.primaryAdapter != null) {
			if (!this.dialog.primaryAdapter.onClickCloseButton()) {
				this.dialog.closeDialog();
			}
		}
		if (this.dialog.secondaryAdapter != null) {
			if (!this.dialog.secondaryAdapter.onClickCloseButton()) {
				this.dialog.closeDialog();
			}
		}
	}
}
