/*
 * When OK is pressed in the 3GB confirm dialog, calls apply3G on the activity from the UI thread.
 */
package quavaren.updata;

import android.content.DialogInterface;

final class ConfirmData3Listener implements DialogInterface.OnClickListener {
	final DataSizeUpdateActivity activity;

	ConfirmData3Listener(DataSizeUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.apply3G();
	}
}
