/*
 * When OK is pressed in the 2.5GB confirm dialog, calls apply25G on the activity from the UI
 * thread.
 */
package quavaren.updata;

import android.content.DialogInterface;

final class ConfirmData25Listener implements DialogInterface.OnClickListener {
	final DataSizeUpdateActivity activity;

	ConfirmData25Listener(DataSizeUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.apply25G();
	}
}
