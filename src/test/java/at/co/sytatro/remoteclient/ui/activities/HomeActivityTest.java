package at.co.sytatro.remoteclient.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import at.co.sytatro.remoteclient.RemoteClientTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(RemoteClientTestRunner.class)
public class HomeActivityTest {

	@Test
	public void theLauncherIntentOpensTheBookmarkList() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = (ListView) home.findViewById(android.R.id.list);
		assertTrue(list.isShown());
		// a fresh install holds the test-server bookmark
		assertEquals(1, list.getAdapter().getCount());

	}
}
