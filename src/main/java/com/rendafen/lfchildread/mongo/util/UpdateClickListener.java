/*
 * Handles the dialog's update button: shows a toast with the quoted app name followed by
 * remind.downloadingText, then starts UpdateService with the app name as "mogo_title" and the
 * download URL as "mogo_link".
 */
package com.rendafen.lfchildread.mongo.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.rendafen.lfchildread.mongo.controller.service.UpdateService;
import com.rendafen.lfchildread.mongo.model.obj.Update;

final class UpdateClickListener implements DialogInterface.OnClickListener{
	private UpdateRemindHandler handler = null;
	private Update update = null;
	UpdateClickListener(UpdateRemindHandler handler,Update update) {
		this.handler = handler;
		this.update = update;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// downloadingText is set by UpdateRemindHandler just before the dialog is built, so it
		// matches the dialog's language.
		Toast.makeText(handler.remind.activity, "\"" + update.appName + "\"" + 
				handler.remind.downloadingText, Toast.LENGTH_SHORT).show();
		Intent i = new Intent(handler.remind.activity, UpdateService.class);
		i.putExtra("mogo_title", update.appName);
		i.putExtra("mogo_link", update.download_url);
		handler.remind.activity.startService(i);
	}
}
