/*
 * When OK is pressed in the 1GB confirm dialog, calls apply1G on the activity from the UI thread.
 */
package quavaren.updata;

import android.content.DialogInterface;

final class ConfirmData1000Listener implements DialogInterface.OnClickListener {
	final DataSizeUpdateActivity activity;

	ConfirmData1000Listener(DataSizeUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.apply1G();
	}
}
