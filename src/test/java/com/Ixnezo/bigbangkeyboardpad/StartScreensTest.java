package com.Ixnezo.bigbangkeyboardpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

	@Test
	public void splashFillsItsBarThenOpensTheStartScreen() throws Exception {
		KeySplashActivity splash = Robolectric.buildActivity(KeySplashActivity.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(KeyStartActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(200, ((ProgressBar) splash.findViewById(R.id.progress_limit)).getProgress());
	}
}
