/*
 * Dialog button listener that only cancels the dialog; the adapter passed in is not kept.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

import android.content.DialogInterface;

final class CancelDialogListener  implements DialogInterface.OnClickListener {
	
	CancelDialogListener(PublicCustomAdapter adapter) {
		super();
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		
		dialog.cancel();

	}

}
