package quavaren.updata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataSizeUpdateActivityTest {

	private static DataSizeUpdateActivity start() {
		return Robolectric.setupActivity(DataSizeUpdateActivity.class);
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
			while (!(thrown instanceof SecurityException))
				thrown = thrown.getCause();
			assertEquals("exit 0", thrown.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
	}
}
