/*
 * When OK is pressed in the 2GB confirm dialog, calls apply2G on the activity from the UI thread.
 */
package quavaren.updata;

import android.content.DialogInterface;

final class ConfirmData2Listener implements DialogInterface.OnClickListener {
	final DataSizeUpdateActivity activity;

	ConfirmData2Listener(DataSizeUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.apply2G();
	}
}
