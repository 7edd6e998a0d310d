/*
 * Starts the input method service the way the system would, attached to the text field of
 * KeySearchActivity, types h-e-l-l-o by tapping its shown layout, prints the field's text and
 * saves a screenshot. bind() keeps a fixed order: create the service, open an input connection on
 * the field, start input on it, give the IME window a token, then start and show the input view.
 * tap() finds a key by code and touch() sends real down and up events at its centre.
 */
package com.Ixnezo.bigbangkeyboardpad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The keyboard's start as Android makes it, bound to a field: mvn -q test -Dtest=StartKeyboard */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartKeyboard {

	@Test
	public void start() throws Exception {
		Activity search = Robolectric.buildActivity(KeySearchActivity.class).setup().get();
		EditText field = (EditText) search.findViewById(R.id.edtTextForActivitySearch);
		KeySimpleIME ime = bind(field);
		KeyMyKeyboardView view = (KeyMyKeyboardView) ime.getWindow().getWindow().getDecorView()
				.findViewById(R.id.keyboard);
		for (String letter : new String[] {"h", "e", "l", "l", "o"}) {
			tap(view, letter.charAt(0));
		}
		System.out.println("field: " + field.getText());
		StartApp.screenshot(ime.getWindow().getWindow().getDecorView(), "keyboard");
	}

	static KeySimpleIME bind(EditText field) {
		KeySimpleIME ime = Robolectric.setupService(KeySimpleIME.class);
		EditorInfo ei = new EditorInfo();
		InputConnection ic = field.onCreateInputConnection(ei);
		ime.onCreateInputMethodInterface().startInput(ic, ei);
		// setToken is not public, so it is called by reflection; showWindow then has a token for
		// its window.
		ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
				ClassParameter.from(IBinder.class, new Binder()));
		ime.onStartInputView(ei, false);
		ime.showWindow(true);
		shadowOf(Looper.getMainLooper()).idle();
		return ime;
	}

	/** A finger's tap on the first key of the shown layout whose code is {@code code}. */
	static void tap(KeyMyKeyboardView view, int code) {
		// Only the shown layout and only each key's first code are searched, so a letter on
		// another page or shift state ends in the AssertionError below.
		for (Keyboard.Key key : view.getKeyboard().getKeys()) {
			if (key.codes[0] == code) {
				// Example: a key at x 36 with width 36 is touched at x 54.
				touch(view, key.x + key.width / 2f, key.y + key.height / 2f);
				return;
			}
		}
		throw new AssertionError("no key " + code + " on the shown layout");
	}

	/** A finger down and up at (x, y) of v, then the posted work runs. */
	static void touch(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Both events share the down time t; the up comes 50 ms later, so it reads as a short tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
