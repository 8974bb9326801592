/*
 * When OK is pressed in the reboot dialog, calls the activity's static rebootToRecovery, which
 * reboots to recovery through a root shell.
 */
package quavaren.updata;

import android.content.DialogInterface;

final class ConfirmRecoveryListener implements DialogInterface.OnClickListener {
	final DataSizeUpdateActivity activity;

	ConfirmRecoveryListener(DataSizeUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DataSizeUpdateActivity.rebootToRecovery();
	}
}
