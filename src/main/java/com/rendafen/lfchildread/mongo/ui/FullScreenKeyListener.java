package com.rendafen.lfchildread.mongo.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class FullScreenKeyListener implements DialogInterface.OnKeyListener {
	private ShowFullScreenDialog dialog;

	FullScreenKeyListener(ShowFullScreenDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * The first back event goes to the primary adapter if set, otherwise the secondary,
	 * and its result decides consumption. With neither set, the count stays at 1.
	 */
	public final boolean onKey(DialogInterface dialogInterface,
			int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.dialog.keyPressCount == 0)) {
			this.dialog.keyPressCount = (1 + this.dialog.keyPressCount);
			if (this.dialog.primaryAdapter != null) {
				return this.dialog.primaryAdapter.onClickCloseButton();
			}
			if (this.dialog.secondaryAdapter != null) {
				return this.dialog.secondaryAdapter.onClickCloseButton();
			}
		} else {
			// Any other event calls setKeyPressCount with 0.
			ShowFullScreenDialog.setKeyPressCount(this.dialog, 0);
		}
		return false;
	}
}
