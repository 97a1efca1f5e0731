package com.rendafen.lfchildread.mongo.ui;

final class FullScreenLoadUrlTask implements Runnable {
	private ShowFullScreenDialog dialog;
	private String url;

	public FullScreenLoadUrlTask(ShowFullScreenDialog paramViewFlipperDialog,
			String paramString) {
		this.dialog = paramViewFlipperDialog;
		this.url = paramString;
	}

	/**
	 * Passes the URL given at construction to loadUrl on the dialog.
	 */
	public final void run() {
		ShowFullScreenDialog.loadUrl(this.dialog, this.url);
	}
}
