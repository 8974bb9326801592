/*
 * Listener for the Cancel button of the 3GB confirm dialog; pressing it does nothing except close
 * the dialog.
 */
package quavaren.updata;

import android.content.DialogInterface;

final class CancelData3Listener implements DialogInterface.OnClickListener {
	final DataSizeUpdateActivity activity;

	CancelData3Listener(DataSizeUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
