package com.rendafen.lfchildread.mongo.ui;

final class FullScreenActionTask implements Runnable {
	private ShowFullScreenDialog dialog;
	private int action;

	public FullScreenActionTask(
			ShowFullScreenDialog showFullScreenDialog, int paramInt) {
		this.dialog = showFullScreenDialog;
		action = -1;
		// the action is fixed; paramInt is not used
		this.action = 2;
	}

	/**
	 * Action 2 calls showAndCountDown and 0 closes the dialog. Negative values do nothing.
	 */
	public final void run() {
		if (action >= 0) {
			switch (action) {
			case 2:
				ShowFullScreenDialog.showAndCountDown(this.dialog);
				break;
			case 0:
				this.dialog.closeDialog();
			}
		}
	}
}
