/*
 * Listener for the Cancel button of the reboot-to-recovery dialog; pressing it does nothing except
 * close the dialog.
 */
package quavaren.updata;

import android.content.DialogInterface;

final class CancelRecoveryListener implements DialogInterface.OnClickListener {
	final DataSizeUpdateActivity activity;

	CancelRecoveryListener(DataSizeUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
