/*
 * Runs the app from its launch intent under Robolectric, with native graphics on a 360 by 640 dp
 * xhdpi screen, and records what it shows instead of asserting. start() builds the splash, polls
 * for the activity it starts, builds that one, saves PNG screenshots under target/screens and
 * prints the visible texts. hostProcess() and screenshot() are shared with the other tests in this
 * package.
 */
package com.Ixnezo.bigbangkeyboardpad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** The app's start as the launcher makes it: mvn -q test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		hostProcess();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.Ixnezo.bigbangkeyboardpad");
		Activity splash = Robolectric.buildActivity(KeySplashActivity.class, launch).setup().get();
		Intent next = null;
		// Polls up to 100 times 100 ms, about 10 s, idling the main looper so the splash's posted
		// work runs; next stays null if nothing was started.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		screenshot(splash, "splash");
		System.out.println("splash -> " + next);
		Activity start = Robolectric.buildActivity(KeyStartActivity.class, next).setup().get();
		screenshot(start, "start");
		printTexts(start.getWindow().getDecorView());
	}

	/**
	 * The shadow ActivityManager then lists this package as the only running process, at
	 * foreground importance; StartScreensTest swaps in another process to show the reminder being
	 * posted.
	 */
	static void hostProcess() {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.processName = "com.Ixnezo.bigbangkeyboardpad";
		info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(info));
	}

	static void screenshot(Activity activity, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		screenshot(root, name);
	}

	static void screenshot(View root, String name) throws Exception {
		// Math.max(1, ...) keeps a view that was never laid out from giving createBitmap a zero
		// size, which it rejects.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Depth-first, so texts print in view-tree order; hidden TextViews are skipped, but the
	 * children of a hidden ViewGroup are still visited.
	 */
	static void printTexts(View v) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) System.out.println(t);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
		}
	}
}
