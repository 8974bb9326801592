/*
 * Listener for the Cancel button of the 2.5GB confirm dialog; pressing it does nothing except
 * close the dialog.
 */
package quavaren.updata;

import android.content.DialogInterface;

final class CancelData25Listener implements DialogInterface.OnClickListener {
	final DataSizeUpdateActivity activity;

	CancelData25Listener(DataSizeUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
