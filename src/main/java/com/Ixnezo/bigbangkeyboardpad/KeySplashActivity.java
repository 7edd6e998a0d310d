/*
 * Full-screen splash that fills a progress bar from a background thread, then opens
 * KeyStartActivity and finishes itself.
 */
package com.Ixnezo.bigbangkeyboardpad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

public class KeySplashActivity extends AppCompatActivity {

	private int progressStatus = 0;
	/**
	 * Created with the activity on the main thread, so the posted runnables update the progress
	 * bar on the UI thread, which the worker thread may not touch directly.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splashkeyboard);

		progressStatus = 0;
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_limit);
		new Thread(new Runnable() {
			public void run() {

				// 200 steps of about 20 ms each give roughly four seconds before moving on.
				// The count stops when the splash is destroyed, so a rotated or closed splash
				// opens nothing.
				while (progressStatus < 200 && !isDestroyed()) {

					progressStatus += 1;
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// Each posted runnable reads progressStatus when it runs, not when it was
					// posted, so the bar may skip values; it ends at 200.
					handler.post(new Runnable() {
						public void run() {
							progressBar.setProgress(progressStatus);
						}
					});
				}

				if (isDestroyed()) return;
				Intent intent = new Intent(getApplicationContext(),
						KeyStartActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// finish() below removes the splash, so Back from KeyStartActivity does not return
				// here.
				startActivity(intent);
				finish();
			}
		}).start();
	}
}
