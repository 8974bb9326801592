package quavaren.updata;

import android.content.DialogInterface;

/**
 * OK on the finished notice, or on another notice, only closes it; rebooting is left to the user.
 */
final class UpdateDoneListener implements DialogInterface.OnClickListener {
	final DataSizeUpdateActivity activity;

	UpdateDoneListener(DataSizeUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
