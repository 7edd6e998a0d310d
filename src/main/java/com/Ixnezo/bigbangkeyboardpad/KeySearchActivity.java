/*
 * Shows a full-width search box at the top of the screen with the soft keyboard kept visible.
 * While it shows, KeyUtils.isSearchOpen is true and SearchAct points at this activity. Back, Done,
 * pause and destroy clear the flag. Losing window focus finishes the activity.
 */
package com.Ixnezo.bigbangkeyboardpad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

@SuppressLint("WrongConstant")
public class KeySearchActivity extends Activity {
	/**
	 * Cleared in onDestroy only if it still refers to this instance, so a newer instance's
	 * reference survives an older one's teardown.
	 */
	public static Activity SearchAct;
	EditText text;

	@Override
	public void onBackPressed() {
		KeyUtils.isSearchOpen = false;
		SearchAct = null;
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
		KeySearchActivity.this.finish();
		// After finishing, the whole task is sent behind other apps.
		moveTaskToBack(true);

	}

	private void init() {
		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		wmlp.gravity = Gravity.TOP;
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		KeyUtils.isSearchOpen = true;
		SearchAct = this;
	}

	private void bindView() {
		text = (EditText) findViewById(R.id.edtTextForActivitySearch);
	}

	private void addListner() {
		Button btnDone = (Button) findViewById(R.id.btnDoneForActivitySearch);
		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KeyUtils.isSearchOpen = false;
				finish();
				InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
				im.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keyboard_search);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		init();
		bindView();
		addListner();
	}

	@Override
	public void onDestroy() {
		KeyUtils.isSearchOpen = false;
		if (SearchAct == this) SearchAct = null;
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		// Only the flag is cleared here; SearchAct stays set until onDestroy.
		KeyUtils.isSearchOpen = false;
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d("FINISH", "FOCUS = " + hasFocus);
		// Any focus loss ends the search, for example a dialog or the notification shade covering
		// the window.
		if (!hasFocus) {
			finish();

		}
	}
}
