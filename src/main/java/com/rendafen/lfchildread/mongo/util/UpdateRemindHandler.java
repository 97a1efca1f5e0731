/*
 * Receives messages from UpdateCheckTask on this Handler's thread. What 1 shows a new-version
 * dialog whose update button uses UpdateClickListener, and what 2 hands the Update to
 * remind.listener. Other what values are ignored.
 */
package com.rendafen.lfchildread.mongo.util;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.rendafen.lfchildread.mongo.controller.CountryCodeHelper;
import com.rendafen.lfchildread.mongo.model.obj.Update;

final class UpdateRemindHandler extends Handler {
	final MongoAppUpdateRemind remind;
	UpdateRemindHandler(MongoAppUpdateRemind remind) {
		this.remind = remind;
	}

	@Override
	public final void handleMessage(Message msg) {
		final Update update = (Update) msg.obj;
		switch (msg.what) {
			case 1:
				String versionString = "版本名称:";
				String dateString = "发布时间:";
				String title = "发现新版本应用";
				String updateString = "立即更新";
				String cancelString = "以后再说";
				remind.downloadingText = "开始下载";
				// Texts default to Chinese and switch to English for any country code other than
				// "cn", including downloadingText used later by the toast.
				if (!CountryCodeHelper.getCountryCode(remind.activity).equals("cn")) {
					title = "New Version";
					versionString = "Version:";
					dateString = "Release Date:";
					updateString = "Update";
					cancelString = "Remind me later";
					remind.downloadingText = "Downloading";
				}
				// A null update or a failing dialog throws inside this try and is only logged, so
				// nothing is shown.
				try {
					String message = versionString + update.version + "\n" +
							dateString + update.date + "\n\n"
							+ update.description;
					new AlertDialog.Builder(remind.activity)
							.setTitle(title)
							.setMessage(message)
							.setPositiveButton(updateString, 
									new UpdateClickListener(this,update))
							.setNegativeButton(cancelString, null)
							.show();
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "Show Update Dialog", e);
				}
				break;
			case 2:
				if (remind.listener != null) {
					if (update != null) {
						remind.listener.onAppUpdateRemindReturnedInfo(update);
					}else {
						L.e("AdsMOGO SDK", "update is null");
					}
				}
				break;

		}
	}
}
