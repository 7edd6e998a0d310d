/*
 * Lazily created, process-wide wrapper around the system Vibrator; vibrate does nothing when the
 * service lookup returned null.
 */
package com.Ixnezo.bigbangkeyboardpad;

import android.content.Context;
import android.os.Vibrator;

// Key-press vibration through the system Vibrator.
public class KeyVibratorCompatWrapper {
	private static KeyVibratorCompatWrapper instance;
	private final Vibrator vibrator;

	private KeyVibratorCompatWrapper(Context context) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static KeyVibratorCompatWrapper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept instead of the caller's, so the singleton holds no
			// Activity.
			instance = new KeyVibratorCompatWrapper(context.getApplicationContext());
		}
		return instance;
	}

	public void vibrate(long ms) {
		if (vibrator != null) {
			vibrator.vibrate(ms);
		}
	}
}
