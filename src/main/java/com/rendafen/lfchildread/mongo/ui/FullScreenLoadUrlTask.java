package com.rendafen.lfchildread.mongo.ui;

final class FullScreenLoadUrlTask implements Runnable {
	private ShowFullScreenDialog dialog;
	private String url;

	public FullScreenLoadUrlTask(ShowFullScreenDialog dialog,
			String url) {
		this.dialog = dialog;
		this.url = url;
	}

	/**
	 * Passes the URL given at construction to loadUrl on the dialog.
	 */
	public final void run() {
		ShowFullScreenDialog.loadUrl(this.dialog, this.url);
	}
}
