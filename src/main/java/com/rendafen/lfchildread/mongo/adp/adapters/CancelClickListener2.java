package com.rendafen.lfchildread.mongo.adp.adapters;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener {
	CancelClickListener2(ClickWebViewClient client) {
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.cancel();
	}
}
