/*
 * Robolectric tests that drive DataSizeUpdateActivity through its buttons and alert dialogs and
 * check what it sends to a stub su. The stub appends each command line to the file named by SU_LOG
 * and fails any line listed in the file named by SU_FAIL. start, tap and press set up each step,
 * and sent reads back the log so a test can compare the exact command text. The two files are
 * shared across tests, so each test clears them itself.
 */
package quavaren.updata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DataSizeUpdateActivityTest {

	/** What stubs/su has been sent since the last start, one line each. */
	private static final File SU_LOG = new File(System.getenv("SU_LOG"));
	/** Lines that stubs/su fails, as the phone fails a refused su or a failed dd. */
	private static final File SU_FAIL = new File(System.getenv("SU_FAIL"));

	/** Starts the app on the model that it is made for. */
	private static DataSizeUpdateActivity start() {
		ShadowBuild.setModel("WOHTC G36");
		// Clears any failure list left by an earlier test, so that startup and the first commands
		// are not failed.
		SU_FAIL.delete();
		DataSizeUpdateActivity activity = Robolectric.setupActivity(DataSizeUpdateActivity.class);
		// Deleting the log only after setup keeps whatever the activity sends while starting out
		// of sent().
		SU_LOG.delete();
		return activity;
	}

	private static String sent() throws Exception {
		// A missing log means nothing was sent, so it reads as the empty string that the tests
		// compare against.
		return SU_LOG.exists() ? new String(Files.readAllBytes(SU_LOG.toPath()), StandardCharsets.UTF_8) : "";
	}

	/**
	 * Asserts that the button is enabled before clicking it, and returns the dialog the click
	 * opened.
	 */
	private static AlertDialog tap(DataSizeUpdateActivity activity, int id) {
		assertTrue(activity.findViewById(id).isEnabled());
		activity.findViewById(id).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs work the click posted to the main thread, such as showing the next dialog, before
		// the test checks the result.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void startShowsTheSevenButtonsAndTitleAndCopiesTheImages() throws Exception {
		DataSizeUpdateActivity activity = start();
		assertEquals("DATA大小更新工具", activity.getTitle().toString());
		int[] ids = { R.id.drv_500, R.id.drv_1000, R.id.drv_2, R.id.drv_25, R.id.drv_3, R.id.rec, R.id.ext };
		for (int id : ids) {
			Button button = activity.findViewById(id);
			assertTrue(button.isShown() && button.getText().length() > 0);
		}
		// Every asset must have been copied byte for byte into the files directory at startup.
		for (String name : new String[] { "m5", "e5", "m1", "e1", "m2", "e2", "m25", "e25", "m3", "e3" }) {
			try (InputStream asset = activity.getAssets().open(name)) {
				byte[] copy = Files.readAllBytes(new File(activity.getFilesDir(), name).toPath());
				assertArrayEquals(name, asset.readAllBytes(), copy);
			}
		}
	}

	@Test
	public void exitButtonCallsSystemExitZero() {
		DataSizeUpdateActivity activity = start();
		SecurityManager previous = System.getSecurityManager();
		// checkPermission allows everything, so only exit is blocked. checkExit throws with the
		// status in its message, so an exit call surfaces as an exception instead of ending the
		// test run.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			Throwable thrown = assertThrows(IllegalStateException.class,
					() -> activity.findViewById(R.id.ext).performClick());
			// The click wraps the SecurityException in an IllegalStateException, so the cause
			// chain is walked until the exception with the exit status is found.
			while (!(thrown instanceof SecurityException))
				thrown = thrown.getCause();
			assertEquals("exit 0", thrown.getMessage());
		} finally {
			// Restores the previous manager even when an assertion fails.
			System.setSecurityManager(previous);
		}
	}

	@Test
	public void sizeButtonsWriteTheirImagesOnlyOnConfirmThenShowTheDoneNotice() throws Exception {
		DataSizeUpdateActivity activity = start();
		int[] ids = { R.id.drv_500, R.id.drv_1000, R.id.drv_2, R.id.drv_25, R.id.drv_3 };
		String[] sizes = { "500M", "1GB", "2GB", "2.5GB", "3GB" };
		String[] images = { "5", "1", "2", "25", "3" };
		// Each size is first cancelled, which must send nothing, then confirmed. For example, i=3
		// asks about "2.5GB" and writes m25 to /dev/mbr, then e25 to /dev/ebr1.
		for (int i = 0; i < ids.length; i++) {
			SU_LOG.delete();
			AlertDialog asked = tap(activity, ids[i]);
			assertTrue(shadowOf(asked).getMessage().toString().contains("DATA更改为" + sizes[i] + "，"));
			press(asked, AlertDialog.BUTTON_NEGATIVE);
			assertEquals("", sent());

			AlertDialog confirm = tap(activity, ids[i]);
			press(confirm, AlertDialog.BUTTON_POSITIVE);
			String files = "dd if=/data/data/quavaren.updata/files/";
			String written = files + "m" + images[i] + " of=/dev/mbr bs=4096\n"
					+ files + "e" + images[i] + " of=/dev/ebr1 bs=4096\n";
			assertEquals(written, sent());
			AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(done.isShowing() && done != confirm);
			assertTrue(shadowOf(done).getMessage().toString().startsWith("更新已完成"));
			assertFalse(shadowOf(done).isCancelable());
			press(done, AlertDialog.BUTTON_POSITIVE);
			assertFalse(activity.isFinishing());
			// Dismissing the done notice sends nothing more and does not close the activity.
			assertEquals(written, sent());
		}
	}

	@Test
	public void aFailedWriteStopsTheUpdateAndIsNotShownAsDone() throws Exception {
		DataSizeUpdateActivity activity = start();
		String mbr = "dd if=/data/data/quavaren.updata/files/m2 of=/dev/mbr bs=4096\n";
		String ebr = "dd if=/data/data/quavaren.updata/files/e2 of=/dev/ebr1 bs=4096\n";
		// Each row holds the line to fail, the expected log and the notice prefix. A failed mbr
		// write stops before ebr, so only mbr is logged. A failed ebr write follows a successful
		// mbr write, so both are logged.
		String[][] cases = { { mbr, mbr, "写入/dev/mbr失败" }, { ebr, mbr + ebr, "写入/dev/ebr1失败" } };
		for (String[] failing : cases) {
			SU_LOG.delete();
			Files.writeString(SU_FAIL.toPath(), failing[0]);
			AlertDialog confirm = tap(activity, R.id.drv_2);
			press(confirm, AlertDialog.BUTTON_POSITIVE);
			assertEquals(failing[1], sent());
			AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(notice.isShowing() && notice != confirm);
			assertTrue(shadowOf(notice).getMessage().toString().startsWith(failing[2]));
			press(notice, AlertDialog.BUTTON_POSITIVE);
		}
	}

	@Test
	public void anotherModelCannotChangeTheSize() {
		// start() is skipped here, so the model stays at the Robolectric default and the startup
		// check shows its warning dialog.
		DataSizeUpdateActivity activity = Robolectric.setupActivity(DataSizeUpdateActivity.class);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("本工具只适用于WOHTC G36"));
		for (int id : new int[] { R.id.drv_500, R.id.drv_1000, R.id.drv_2, R.id.drv_25, R.id.drv_3 })
			assertFalse(activity.findViewById(id).isEnabled());
		assertTrue(activity.findViewById(R.id.rec).isEnabled() && activity.findViewById(R.id.ext).isEnabled());
	}

	@Test
	public void recoveryRebootsOnlyOnConfirm() throws Exception {
		DataSizeUpdateActivity activity = start();
		AlertDialog prompt = tap(activity, R.id.rec);
		assertEquals("现在就重启手机到RECOVERY卡刷模式？", shadowOf(prompt).getMessage().toString());
		press(prompt, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("", sent());

		press(tap(activity, R.id.rec), AlertDialog.BUTTON_POSITIVE);
		// The expected command includes the space before the newline, exactly as the activity
		// sends it.
		assertEquals("/system/bin/toolbox reboot -n recovery \n", sent());
	}
}
