/*
 * Background thread that, as long as the dialog's isCountingDown flag stays set, posts one
 * CountdownTextUpdater per second carrying timeMillis minus the elapsed seconds times 1000.
 */
package com.rendafen.lfchildread.mongo.ui;

public final class CountdownThread extends Thread {
	private ShowFullScreenDialog dialog;

	public CountdownThread(ShowFullScreenDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		try {
			while (dialog.isCountingDown) {
				try {
					// 时间到后确定是否关闭dialog
					dialog.handler.post(new CountdownTextUpdater(dialog, dialog.timeMillis
							- dialog.timeSeconds * 1000));
					// With timeMillis 5000 the posts carry 5000, 4000, 3000, 2000, 1000 and then
					// 0, which closes the dialog about five seconds in.
					dialog.timeSeconds++;
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt is only printed; the loop keeps going until isCountingDown
					// turns false.
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
	}
}
