/*
 * Tests typing on the keyboard under Robolectric: letters, shift, delete, enter and editor
 * actions, key feedback, multi-tap, row sizes, number and symbol pages, layout and language
 * choice, and hardware keys. Speaker and Buzzer are shadows that record sound effects and haptic
 * calls for the feedback test. setUp clears the default preferences and two static flags. open
 * builds a host activity, binds the input method to a new field and draws it. Layouts are compared
 * by inflating the expected XML and matching each key's first code and x position.
 */
package com.Ixnezo.bigbangkeyboardpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.HapticFeedbackConstants;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowSystemVibrator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KeyboardTypingTest {
	private EditText field;
	private KeySimpleIME ime;
	private KeyMyKeyboardView kv;
	private View root;
	/**
	 * Editor action codes received by the single-line field's listener, in order; never cleared,
	 * so tests read its last entry.
	 */
	private final List<Integer> actions = new ArrayList<>();

	/** The host's speaker and vibrator, which record what the keyboard asks of them. */
	@Implements(AudioManager.class)
	public static class Speaker extends ShadowAudioManager {
		/**
		 * Static so the test can read it without the shadow instance; cleared before each use.
		 */
		static final List<Integer> played = new ArrayList<>();

		@Implementation
		protected void playSoundEffect(int effect, float volume) {
			played.add(effect);
		}
	}

	/**
	 * SystemVibrator is outside the public SDK, so the shadow names it by class name.
	 */
	@Implements(className = "android.os.SystemVibrator", isInAndroidSdk = false)
	public static class Buzzer extends ShadowSystemVibrator {
		static final List<Integer> felt = new ArrayList<>();

		@Implementation
		protected void performHapticFeedback(int constant, boolean always, String reason, boolean fromIme) {
			felt.add(constant);
		}
	}

	@Before
	public void setUp() {
		KeyUtils.deleteFlg = false;
		KeyUtils.isSearchOpen = false;
		prefs().edit().clear().commit();
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Binds the keyboard to a new field: multi-line for action -1, else one line with that editor action. */
	private void open(int action) {
		ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
		field = new EditText(host.get());
		if (action < 0) {
			field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		} else {
			field.setSingleLine();
			field.setImeOptions(action);
			// The listener returns the result of add, which is true, so each action counts as
			// handled.
			field.setOnEditorActionListener((v, a, e) -> actions.add(a));
		}
		host.get().setContentView(field);
		field.requestFocus();
		ime = StartKeyboard.bind(field);
		// As on a phone, the app's window keeps focus under the keyboard and the keys get drawn.
		host.windowFocusChanged(true);
		root = ime.getWindow().getWindow().getDecorView();
		kv = (KeyMyKeyboardView) root.findViewById(R.id.keyboard);
		// The bitmap uses the root's measured size; drawing into it runs the view drawing code
		// once before any tap.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void tap(int... codes) {
		for (int c : codes) {
			StartKeyboard.tap(kv, c);
		}
	}

	private void type(String s) {
		for (char c : s.toCharArray()) {
			StartKeyboard.tap(kv, c);
		}
	}

	private String text() {
		return field.getText().toString();
	}

	private boolean shows(int code) {
		for (Keyboard.Key k : kv.getKeyboard().getKeys()) {
			if (k.codes[0] == code) {
				return true;
			}
		}
		return false;
	}

	/** Codes and places of a layout's keys, to tell which layout is shown. */
	private static String shape(Keyboard kb) {
		StringBuilder s = new StringBuilder();
		for (Keyboard.Key k : kb.getKeys()) {
			// y is not recorded, so two layouts with the same first codes and x positions compare
			// equal.
			s.append(k.codes[0]).append('@').append(k.x).append(' ');
		}
		return s.toString();
	}

	private void assertShown(int xml) {
		assertEquals(shape(new Keyboard(RuntimeEnvironment.getApplication(), xml)), shape(kv.getKeyboard()));
	}

	private void click(View v) {
		assertTrue(v.isShown());
		v.performClick();
		idle();
	}

	/** Options (the menu button) → the popup's button {@code id}. */
	private ViewGroup options(int id) {
		click(root.findViewById(R.id.btnTheme));
		ViewGroup menus = (ViewGroup) root.findViewById(R.id.customMenulay);
		click(menus.findViewById(id));
		return menus;
	}

	private AdapterView<?> layoutGrid() {
		ViewGroup menus = options(R.id.btnLayout);
		return (AdapterView<?>) ((ViewGroup) menus.getChildAt(0)).getChildAt(0);
	}

	private void layout(int position) {
		click(layoutGrid().getChildAt(position).findViewById(R.id.btnItemForCustomGrid));
	}

	private void press(Keyboard.Key k, int action, long down) {
		// Touches the key's centre; down and up share the same down time, so they form one
		// gesture.
		kv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, k.x + k.width / 2f, k.y + k.height / 2f, 0));
	}

	@Test
	public void lettersSpaceDeleteAndEnterType() {
		open(-1);
		type("hi");
		tap(32);
		type("yo");
		assertEquals("hi yo", text());
		tap(-5);
		assertEquals("hi y", text());
		// In a multi-line field, enter adds a line break.
		tap(-4);
		assertEquals("hi y\n", text());
	}

	@Test
	public void shiftCapsLockAndAutoCapitalCycle() {
		open(-1);
		tap(-1, 'H');
		type("i");
		tap(-1, -978903);
		type("AB");
		assertTrue(shows(-1));
		tap(-1);
		type("c.");
		type("Xy");
		tap(-4);
		type("Zz");
		// Every letter lands exactly as tapped, so the shift state after each step never
		// upper-cases a later lowercase code.
		assertEquals("HiABc.Xy\nZz", text());
		field.setText("");
		// After leaving the letters and coming back on an empty field, the tapped capital and the
		// following lowercase letter are still kept as given.
		tap(-6003, -2830, 'Q');
		type("q");
		assertEquals("Qq", text());

		prefs().edit().putBoolean("capsEnable", false).commit();
		open(-1);
		tap(-1);
		type("AB");
		tap(-1);
		type("c.d");
		tap(-4);
		type("e");
		assertEquals("ABc.d\ne", text());
	}

	@Test
	public void deleteTakesAnEmojiWholeAndNothingFromAnEmptyField() {
		open(-1);
		field.setText("a1\uD83D\uDE00");
		// The grinning face is a surrogate pair, so the text is 4 chars long with the caret at the
		// end; one delete must remove both chars.
		field.setSelection(4);
		tap(-5);
		assertEquals("a1", text());
		tap(-5, -5);
		assertEquals("", text());
		// Delete on an empty field is expected to leave it empty, and typing still works
		// afterwards.
		tap(-5);
		type("k");
		assertEquals("k", text());
	}

	@Test
	public void enterRunsTheEditorActionOrBreaksTheLine() {
		int[] each = {EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_SEND,
				EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE};
		for (int action : each) {
			open(action);
			type("a.");
			tap(-4);
			assertEquals(action, (int) actions.get(actions.size() - 1));
			// With an editor action, enter runs it instead of adding text, and the letter keys
			// stay shown.
			assertEquals("a.", text());
			assertTrue(shows('a'));
		}
		open(-1);
		tap(-4);
		assertEquals("\n", text());
	}

	@Test
	@Config(shadows = {Speaker.class, Buzzer.class})
	public void keyPressPreviewsClicksVibratesAndLongPressSendsTheCornerHint() {
		prefs().edit().putBoolean("vibEnable", true).commit();
		open(-1);
		Speaker.played.clear();
		Buzzer.felt.clear();
		List<Keyboard.Key> keys = kv.getKeyboard().getKeys();
		long t = SystemClock.uptimeMillis();
		// Key 15 of the default layout is expected to preview "h", play one sound and give one
		// keyboard-tap haptic when pressed down.
		press(keys.get(15), MotionEvent.ACTION_DOWN, t);
		assertTrue(kv.popup.isShowing());
		assertEquals("h", ((TextView) kv.popup.getContentView()).getText().toString());
		assertEquals(1, Speaker.played.size());
		assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, (int) Buzzer.felt.get(0));
		press(keys.get(15), MotionEvent.ACTION_UP, t);
		idle();
		t = SystemClock.uptimeMillis();
		press(keys.get(0), MotionEvent.ACTION_DOWN, t);
		// Holding key 0 past one second before release is expected to type "1" rather than its
		// plain letter.
		later();
		press(keys.get(0), MotionEvent.ACTION_UP, t);
		idle();
		assertEquals("h1", text());
		type("a");
		assertEquals("h1a", text());
		idle();
		// With the static sound flag off, the preview still shows but no sound is played.
		KeyUtils.isSoundOn = false;
		Speaker.played.clear();
		press(keys.get(2), MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis());
		assertTrue(kv.popup.isShowing());
		assertEquals("e", ((TextView) kv.popup.getContentView()).getText().toString());
		assertEquals(0, Speaker.played.size());
	}

	@Test
	public void multiTapKeysCycleTheirLetters() {
		prefs().edit().putInt("layout", 1).commit();
		open(-1);
		// Three taps of a cycle step to its third letter, a, b, c, and 'd' on another key starts a
		// new letter; later() ends the cycle, so the second 'd' is new and two taps of 'm' give
		// 'n', which makes "cddn".
		tap('a', 'a', 'a', 'd');
		later();
		tap('d', 'm', 'm');
		assertEquals("cddn", text());
		// After shift, two taps give 'B'; once the pause ends the cycle, the next 'a' is lowercase
		// again.
		tap(-1, 'A', 'A');
		later();
		tap('a');
		assertEquals("cddnBa", text());
	}

	@Test
	public void rowsShareTheHeightFourOrFiveWays() {
		int[][] langRows = {{0, 4}, {21, 5}};
		for (int[] lr : langRows) {
			prefs().edit().putInt("CurrLang", lr[0]).commit();
			open(-1);
			for (int page = 0; page < 2; page++) {
				int rows = page == 0 ? lr[1] : 4;
				List<Keyboard.Key> keys = kv.getKeyboard().getKeys();
				// With a height of 1000 and four rows: row 250, gap 250/11 = 22, key 250 -
				// (int)(22/1.5) = 236, and the last row's y is 3 * (236 + 22) = 774.
				int h = kv.getKeyboard().getHeight(), row = h / rows, gap = row / 11, key = row - (int) (gap / 1.5);
				Keyboard.Key last = keys.get(keys.size() - 1);
				assertEquals(key, keys.get(0).height);
				assertEquals(0, keys.get(0).y);
				assertEquals((rows - 1) * (key + gap), last.y);
				if (page == 0) {
					// The second page is always expected to split the height four ways, whatever
					// the letter page uses.
					tap(-6003);
				}
			}
		}
	}

	@Test
	public void numberAndSymbolPagesAndBackInEachLayout() {
		open(-1);
		int[][] pages = {{R.xml.eng_default_querty0, R.xml.numeric_querty, R.xml.numeric_shift_querty},
				{R.xml.eng_default_querty3key0, R.xml.num_querty, 0},
				{R.xml.eng_gap_default_querty0, R.xml.layout3_numeric_querty, R.xml.layout3_numeric_shift_querty},
				{R.xml.eng_right_default_querty0, R.xml.right_numeric_querty, R.xml.right_numeric_shift_querty},
				{R.xml.eng_left_default_querty0, R.xml.left_numeric_querty, R.xml.left_numeric_shift_querty}};
		StringBuilder typed = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			layout(i);
			// Layout 1 opens its number page with a different code and has no shifted number page,
			// so its row in pages holds 0.
			tap(i == 1 ? -6002 : -6003);
			assertShown(pages[i][1]);
			type("1");
			typed.append('1');
			if (i != 1) {
				tap(-1763);
				assertShown(pages[i][2]);
				type("~");
				tap(-1762);
				assertShown(R.xml.sym_querty);
				type("\u00a1");
				typed.append("~\u00a1");
			}
			tap(-2830);
			assertShown(pages[i][0]);
		}
		assertEquals(typed.toString(), text());
		// Four forward codes visit the symbol pages in order, typing each page's first key; the
		// back codes are expected to show sym[(6 - i) % 4], that is index 2, 1, 0, then 3.
		int[] forward = {-978902, -9789001, -97255, -99255}, back = {-972550, -9789020, -97890, -978901};
		int[] sym = {R.xml.sym_querty1, R.xml.sym_querty2, R.xml.sym_querty3, R.xml.sym_querty};
		layout(0);
		tap(-6003, -1763, -1762);
		field.setText("");
		for (int i = 0; i < 4; i++) {
			tap(forward[i]);
			assertShown(sym[i]);
			tap(kv.getKeyboard().getKeys().get(0).codes[0]);
		}
		for (int i = 0; i < 4; i++) {
			tap(back[i]);
			assertShown(sym[(6 - i) % 4]);
		}
		// Holds the first key of each of the four symbol pages, in the order they were visited.
		assertEquals("\u20b9\u00b1\u2190\u00a1", text());
	}

	@Test
	public void optionsLayoutOffersFiveForEnglishAndEachTypesWithItsShift() {
		open(-1);
		int[] letters = {R.xml.eng_default_querty0, R.xml.eng_default_querty3key0, R.xml.eng_gap_default_querty0,
				R.xml.eng_right_default_querty0, R.xml.eng_left_default_querty0};
		StringBuilder typed = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			AdapterView<?> grid = layoutGrid();
			assertEquals(5, grid.getCount());
			click(grid.getChildAt(i).findViewById(R.id.btnItemForCustomGrid));
			assertEquals(i, prefs().getInt("layout", -1));
			tap('A');
			later();
			// Each layout must yield "AaAaADd": one capital by default, shift for one letter, then
			// the caps sequence and shift again.
			tap('a', -1, 'A');
			later();
			tap('a', -1, -978903, 'A', 'D', -1, 'd');
			assertEquals(typed.append("AaAaADd").toString(), text());
			assertShown(letters[i]);
		}
		// Pairs of language index and expected layout count: 11 offers two layouts and 3 offers
		// one.
		int[][] langCounts = {{11, 2}, {3, 1}};
		for (int[] lc : langCounts) {
			prefs().edit().putInt("CurrLang", lc[0]).commit();
			open(-1);
			assertEquals(lc[1], layoutGrid().getCount());
		}
	}

	@Test
	public void languageListSwitchesTheKeys() {
		prefs().edit().putString("SelectedLanguages", "[\"English.0\",\"French.11\",\"Arabic.3\"]").commit();
		open(-1);
		options(R.id.btnLanguage);
		AdapterView<?> list = (AdapterView<?>) root.findViewById(R.id.keyboardlang);
		assertEquals(3, list.getCount());
		click(list.getChildAt(1).findViewById(R.id.tvLangForKeypadLangItem));
		assertEquals(View.VISIBLE, kv.getVisibility());
		assertShown(R.xml.french_default_querty16);
		// Choosing from the list is expected to store the language index in CurrLang.
		assertEquals(11, prefs().getInt("CurrLang", 0));
		type("a");
		options(R.id.btnLanguage);
		click(list.getChildAt(2).findViewById(R.id.tvLangForKeypadLangItem));
		assertShown(R.xml.arabic_default_querty7);
		tap(kv.getKeyboard().getKeys().get(0).codes[0]);
		assertEquals("a\u0636", text());
		// Clears the static caps flag before switching back, so the English layout compares in its
		// unshifted form.
		KeyUtils.isCapsOn = false;
		options(R.id.btnLanguage);
		click(list.getChildAt(0).findViewById(R.id.tvLangForKeypadLangItem));
		assertShown(R.xml.eng_default_querty0);
	}

	@Test
	public void hardwareKeysTypeThroughOnKeyAltSpaceAndDeadAccents() {
		open(-1);
		assertTrue(ime.onKeyDown(KeyEvent.KEYCODE_H, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_H)));
		KeyEvent altSpace = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE, 0, KeyEvent.META_ALT_ON);
		assertTrue(ime.onKeyDown(KeyEvent.KEYCODE_SPACE, altSpace));
		idle();
		// Expected text once both hardware keys are handled; the alt-space event adds the rest
		// after "h".
		assertEquals("handroid", text());
		// A hardware layout with a dead acute key, which Robolectric's key map lacks.
		KeyEvent acute = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_APOSTROPHE) {
			@Override
			public int getUnicodeChar(int metaState) {
				// Marks the char as a combining accent, so the key works as a dead key.
				return KeyCharacterMap.COMBINING_ACCENT | '\u00b4';
			}
		};
		assertTrue(ime.onKeyDown(KeyEvent.KEYCODE_APOSTROPHE, acute));
		int[] keys = {KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_APOSTROPHE, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_E};
		for (int k : keys) {
			assertTrue(ime.onKeyDown(k, k == KeyEvent.KEYCODE_APOSTROPHE ? acute : new KeyEvent(KeyEvent.ACTION_DOWN, k)));
		}
		// The acute joins the following 'e' into "é"; before 'x' it cannot join, so "´" and 'x'
		// both appear, and the final 'e' stays plain.
		assertEquals("handroid\u00e9\u00b4xe", text());
	}
}
