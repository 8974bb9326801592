/*
 * When OK is pressed in the 500M confirm dialog, calls apply500M on the activity from the UI
 * thread.
 */
package quavaren.updata;

import android.content.DialogInterface;

final class ConfirmData500Listener implements DialogInterface.OnClickListener {
	final DataSizeUpdateActivity activity;

	ConfirmData500Listener(DataSizeUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.apply500M();
	}
}
