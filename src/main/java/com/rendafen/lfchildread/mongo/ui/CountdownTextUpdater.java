/*
 * Runnable posted on the dialog's handler once per second. While at least one whole second of the
 * ad remains, it shows the remaining seconds; otherwise it closes the dialog.
 */
package com.rendafen.lfchildread.mongo.ui;

public final class CountdownTextUpdater implements Runnable {
	private ShowFullScreenDialog dialog;
	private int remainingMillis;

	public CountdownTextUpdater(ShowFullScreenDialog dialog, int remainingMillis) {
		this.dialog = dialog;
		this.remainingMillis = remainingMillis;
	}

	@Override
	public final void run() {
		// Integer division truncates, so 2500 ms shows 2 seconds, and anything under 1000 ms
		// clears the first-show flag and closes the dialog.
		if (remainingMillis / 1000 > 0) {
			dialog.countdownText.setText("广告将在" + remainingMillis / 1000 + "秒以后关闭");
		} else {
			ShowFullScreenDialog.setFirstShow(dialog, false);
			dialog.closeDialog();
		}

	}
}
