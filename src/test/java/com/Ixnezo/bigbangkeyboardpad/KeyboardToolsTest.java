/*
 * Tests the keyboard's tool panels under Robolectric: emoji pages, templates, the editor pad,
 * voice input, the search screen, the close button, shake handling, the options popup and each
 * theme. setUp resets the static fields these features share, stores two languages and three
 * templates, registers an accelerometer and gives a focused host activity its field. Each test
 * then calls open to bind the input method and find its views. Clicks, options and touches drain
 * the main looper afterwards, so posted UI work is done before the next assertion.
 */
package com.Ixnezo.bigbangkeyboardpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardToolsTest {
	Application app;
	EditText field;
	KeySimpleIME ime;
	View root;
	KeyMyKeyboardView kv;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// These static fields outlive a single test, so each test starts from known values.
		KeyUtils.isSearchOpen = false;
		KeyUtils.deleteFlg = false;
		KeyUtils.tempTemplateItem = "";
		KeySearchActivity.SearchAct = null;
		// Later counts depend on this data: two selected languages and three templates.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("SelectedLanguages", "[\"English.0\",\"French.11\"]")
				.putStringSet("templates", new HashSet<>(Arrays.asList("Good morning!", "good luck", "Let's go")))
				.commit();
		// Registers an accelerometer, so getDefaultSensor in shake finds one to send events from.
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Resets the manager's static field to null, so a value left by an earlier test does not
		// carry over.
		ReflectionHelpers.setStaticField(KeyBoardAccelerometerManager.class, "supported", null);
		Activity host = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
		field = new EditText(host);
		host.setContentView(field);
		field.requestFocus();
	}

	void open(EditText f) {
		ime = StartKeyboard.bind(f);
		root = ime.getWindow().getWindow().getDecorView();
		kv = (KeyMyKeyboardView) root.findViewById(R.id.keyboard);
	}

	void type(String s) {
		for (char c : s.toCharArray()) StartKeyboard.tap(kv, c);
	}

	void click(int id) {
		root.findViewById(id).performClick();
		idle();
	}

	static void idle() {
		// Five rounds of a short real sleep followed by a looper drain, giving work that does not
		// arrive in one pass a chance to run.
		for (int i = 0; i < 5; i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	View option(int id) {
		ViewGroup menu = (ViewGroup) root.findViewById(R.id.customMenulay);
		// Clicks the menu button up to three times until the popup is shown and holds the wanted
		// button; the assertion below fails if it never does.
		for (int i = 0; i < 3 && (!menu.isShown() || menu.findViewById(id) == null); i++) click(R.id.btnTheme);
		View b = menu.findViewById(id);
		assertTrue(b.isShown());
		b.performClick();
		idle();
		return b;
	}

	void touch(View v) {
		StartKeyboard.touch(v, 1, 1);
		idle();
	}

	String text() {
		return field.getText().toString();
	}

	Intent started() {
		// Pops the next started intent from the shadow application's queue, so each call sees a
		// different start.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void emojiPagesCommitTheTappedEmojiAndTheTabDeleteRemovesOne() {
		open(field);
		click(R.id.btn_emoji);
		assertEquals(View.VISIBLE, root.findViewById(R.id.rl_headertext).getVisibility());
		int[] tabs = {R.id.emojis_tab_1_people, R.id.emojis_tab_1_flower, R.id.emojis_tab_1_bell,
				R.id.emojis_tab_1_car, R.id.emojis_tab_1_symbol};
		String[][] sets = {KeyEmojiUtils.peopleEmoji, KeyEmojiUtils.flowerEmoji, KeyEmojiUtils.bellEmoji,
				KeyEmojiUtils.carEmoji, KeyEmojiUtils.symbolEmoji};
		StringBuilder want = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			click(tabs[i]);
			ViewGroup page = (ViewGroup) root.findViewById(R.id.contents1);
			// The current page's grid is taken as the last child of the contents view; its last
			// item is touched and that emoji is expected appended.
			GridView grid = (GridView) page.getChildAt(page.getChildCount() - 1);
			int last = grid.getAdapter().getCount() - 1;
			touch(grid.getAdapter().getView(last, null, grid));
			want.append(sets[i][last]);
			assertEquals(want.toString(), text());
		}
		click(R.id.emojis_tab_1_delete);
		// The tab's delete key is expected to remove the whole last emoji string, which may be
		// more than one char long.
		assertEquals(want.substring(0, want.length() - sets[4][sets[4].length - 1].length()), text());
	}

	@Test
	public void templatesFilterByTypedTextAndATapInsertsOne() {
		open(field);
		click(R.id.btn_template);
		ListView list = (ListView) root.findViewById(R.id.list_view);
		type("go");
		idle();
		// Two of the three stored templates are expected to match the typed "go".
		assertEquals(2, list.getAdapter().getCount());
		// A tapped template is expected in the field followed by one space, with the template
		// panel hidden.
		String item = list.getAdapter().getItem(1) + " ";
		list.getAdapter().getView(1, null, list).findViewById(R.id.textView1).performClick();
		assertEquals(item, text());
		assertEquals(View.GONE, root.findViewById(R.id.fl_template).getVisibility());
		type("x");
		assertEquals(item + "x", text());
	}

	@Test
	public void templateFilteringAndTheAddPath() {
		open(field);
		click(R.id.btn_template);
		ListView list = (ListView) root.findViewById(R.id.list_view);
		View add = root.findViewById(R.id.templateLayout);
		type(" gox");
		idle();
		// " gox" matches nothing, so the add row replaces the empty list.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, add.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		// Deleting the x leaves " go", which shows two matches again despite the leading space.
		StartKeyboard.tap(kv, -5);
		idle();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, add.getVisibility());
		type("z");
		idle();
		click(R.id.addTemplate);
		// The saved template is "goz" without spaces, while the field keeps " goz " with a
		// trailing space added.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getStringSet("templates", null).contains("goz"));
		assertEquals(" goz ", text());
		click(R.id.btn_template);
		type("goz");
		idle();
		assertEquals(1, list.getAdapter().getCount());
	}

	int[] sel() {
		return new int[] {field.getSelectionStart(), field.getSelectionEnd()};
	}

	@Test
	public void editorPadMovesSelectsCopiesCutsPastesAndDeletes() {
		open(field);
		type("hello world");
		option(R.id.btnEdit);
		StartKeyboard.tap(kv, -2257);
		// Selections are shown as [start, end]. The text "hello world" is 11 chars, so the pad
		// keys below are traced through expected positions 0, 1 and 11, then a selection from 10
		// back to 0.
		assertEquals("[0, 0]", Arrays.toString(sel()));
		StartKeyboard.tap(kv, -2255);
		assertEquals("[1, 1]", Arrays.toString(sel()));
		StartKeyboard.tap(kv, -2259);
		assertEquals("[11, 11]", Arrays.toString(sel()));
		StartKeyboard.tap(kv, -2253);
		StartKeyboard.tap(kv, -2254);
		StartKeyboard.tap(kv, -2257);
		assertEquals("[10, 0]", Arrays.toString(sel()));
		StartKeyboard.tap(kv, -2260);
		ClipboardManager cb = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copying is checked through the system clipboard, whose first item should hold the
		// selected "hello worl".
		assertEquals("hello worl", cb.getPrimaryClip().getItemAt(0).getText().toString());
		StartKeyboard.tap(kv, -2250);
		StartKeyboard.tap(kv, -2261);
		assertEquals("", text());
		StartKeyboard.tap(kv, -2262);
		StartKeyboard.tap(kv, -2264);
		assertEquals("hello worl", text());
		StartKeyboard.tap(kv, -2256);
		type("d");
		assertEquals("hello world", text());
	}

	@Test
	public void voiceStartsAndStopsTheRecognizerCommitsItsResultAndShowsErrors() throws Exception {
		open(field);
		option(R.id.btnvoice);
		ToggleButton toggle = (ToggleButton) root.findViewById(R.id.toggleButton1);
		TextView said = (TextView) root.findViewById(R.id.speacktext);
		toggle.performClick();
		ShadowSpeechRecognizer sr = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		// Comes from the first selected language entry, English.
		assertEquals("en", sr.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE));
		toggle.performClick();
		assertEquals("Please Wait", said.getText().toString());
		Bundle b = new Bundle();
		// Two candidates are delivered; only the first is expected in the field.
		b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("hello there", "hello their")));
		sr.triggerOnResults(b);
		assertEquals("hello there", text());
		ProgressBar level = (ProgressBar) root.findViewById(R.id.progressBar1);
		toggle.performClick();
		// Starts a new listening run; the level bar then follows each RMS value as whole progress
		// units, 6 and then 3.
		ime.onBeginningOfSpeech();
		sr.triggerOnRmsChanged(6f);
		assertEquals(6, level.getProgress());
		assertEquals(root.findViewById(R.id.speacktext).getWidth(), level.getWidth());
		StartApp.screenshot(root, "voice_level");
		sr.triggerOnRmsChanged(3f);
		assertEquals(3, level.getProgress());
		toggle.performClick();
		toggle.performClick();
		// Two more clicks start and stop once more before the network error is delivered, which
		// must show its message and uncheck the toggle.
		sr.triggerOnError(SpeechRecognizer.ERROR_NETWORK);
		assertEquals("Network error", said.getText().toString());
		assertFalse(toggle.isChecked());
	}

	@Test
	public void searchButtonOpensTheSearchScreenWhoseDoneBringsTheKeyboardBack() {
		open(field);
		click(R.id.btn_Search);
		Intent i = started();
		assertEquals(KeySearchActivity.class.getName(), i.getComponent().getClassName());
		// Builds the search screen from the captured intent; setting it up is expected to raise
		// the static isSearchOpen flag.
		ActivityController<KeySearchActivity> sc = Robolectric.buildActivity(KeySearchActivity.class, i).setup();
		KeySearchActivity search = sc.get();
		assertTrue(KeyUtils.isSearchOpen);
		search.findViewById(R.id.btnDoneForActivitySearch).performClick();
		assertTrue(search.isFinishing());
		assertFalse(KeyUtils.isSearchOpen);
		assertTrue(shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
		// After destroy the static SearchAct reference is expected to be cleared.
		sc.pause().stop().destroy();
		assertNull(KeySearchActivity.SearchAct);
	}

	@Test
	public void enterWithActionGoWhileSearchIsOpenOpensAWebSearch() {
		KeySearchActivity search = Robolectric.buildActivity(KeySearchActivity.class).setup().windowFocusChanged(true).get();
		open((EditText) search.findViewById(R.id.edtTextForActivitySearch));
		type("cats");
		StartKeyboard.tap(kv, -4);
		Intent web = started();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// Only the end of the URL is checked: the typed word as the last query parameter.
		assertTrue(web.getDataString(), web.getDataString().endsWith("&q=cats"));
		assertTrue(search.isFinishing());
	}

	@Test
	public void closeButtonAsksTheHostToHideTheKeyboard() throws Exception {
		open(field);
		KeySearchActivity search = Robolectric.buildActivity(KeySearchActivity.class).setup().get();
		final List<String> asked = new ArrayList<>();
		// A proxy for the hidden privileged-operations interface is put into the service's
		// mPrivOps holder, so the close path can be observed without a system server.
		Class<?> ops = Class.forName("com.android.internal.inputmethod.IInputMethodPrivilegedOperations");
		Object host = Proxy.newProxyInstance(ops.getClassLoader(), new Class<?>[] {ops}, (p, m, a) -> {
			asked.add(m.getName());
			// Completes the future of a four-argument call, so a caller that waits on the result
			// gets null instead of blocking.
			if (a != null && a.length == 4 && a[3] instanceof CompletableFuture) ((CompletableFuture<Object>) a[3]).complete(null);
			return null;
		});
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mPrivOps"), "set", ClassParameter.from(ops, host));
		// Binding is expected to have started the accelerometer listener that closing must stop.
		assertTrue(KeyBoardAccelerometerManager.isListening());
		click(R.id.closeImeButton);
		assertEquals(Arrays.asList("hideMySoftInput"), asked);
		assertTrue(search.isFinishing());
		assertFalse(KeyBoardAccelerometerManager.isListening());
	}

	/**
	 * Sends one accelerometer event with only z set, at timestamp t in nanoseconds, and then
	 * drains the looper.
	 */
	void shake(long t, float z) {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {0, 0, z}).setTimestamp(t).build());
		idle();
	}

	@Test
	public void shakeRestoresTheTextFromBeforeARunOfDeletions() {
		open(field);
		type("hello world");
		// Three deletes take "hello world" to "hello wo"; a zero reading then a reading of 30 one
		// second later must bring the text back.
		for (int i = 0; i < 3; i++) StartKeyboard.tap(kv, -5);
		assertEquals("hello wo", text());
		long t = System.nanoTime();
		shake(t, 0);
		shake(t + 1000000000L, 30);
		assertEquals("hello world", text());
		type("s");
		assertEquals("hello worlds", text());
	}

	@Test
	public void shakeNeedsMoreThanTheThresholdAndTheIntervalSinceTheLast() {
		final List<Float> shakes = new ArrayList<>();
		KeyBoardAccelerometerManager.isSupported(app);
		KeyBoardAccelerometerManager.startListening(new KeyBoardAccelerometerListener() {
			public void onAccelerationChanged(float x, float y, float z) {}
			public void onShake(float force) { shakes.add(force); }
		});
		// Timestamps begin three seconds in the past; the first event only sets a starting
		// reading, and the list is cleared after it.
		long ms = 1000000L, t = System.nanoTime() - 3000 * ms;
		shake(t, 0);
		shakes.clear();
		shake(t + 1000 * ms, 15);
		shake(t + 2000 * ms, 31);
		shake(t + 2100 * ms, 0);
		shake(t + 2300 * ms, 16);
		shake(t + 2300 * ms, 40);
		// Two forces of 16 are expected: 31 after 15 and 16 after 0 both differ by 16. The rise
		// from 0 to 15, the fall to 0 and the 40 at the same timestamp as the event before add
		// nothing.
		assertEquals(Arrays.asList(16f, 16f), shakes);
	}

	@Test
	public void optionsPopupOpensTheFontSettingsAndThemeScreens() {
		open(field);
		option(R.id.btnFonts);
		Intent i = started();
		assertEquals(KeyFontActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getBooleanExtra("fontflg", false));
		option(R.id.btnSetting);
		i = started();
		assertEquals(KeypadSettingActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getBooleanExtra("backflg", false));
		option(R.id.btnTheme);
		i = started();
		assertEquals(KeyThemeActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getBooleanExtra("flgbool", false));
	}

	@Test
	public void everyThemeShowsItsBarsEmojiTemplatesLanguagesOptionsLayoutsAndVoice() {
		// Theme numbers 0 to 8 are each stored and a new keyboard is bound, so every theme builds
		// its own views.
		for (int t = 0; t <= 8; t++) {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("theme_no", t).commit();
			open(field);
			ViewGroup bar = (ViewGroup) root.findViewById(R.id.mainMenuLay);
			assertTrue(bar.isShown() && bar.getChildCount() == 5 && kv.getHeight() > 0);
			click(R.id.btn_emoji);
			ViewGroup tabs = (ViewGroup) root.findViewById(R.id.rl_headertext);
			assertTrue(tabs.isShown() && tabs.getChildAt(0).getBackground() != null);
			ViewGroup page = (ViewGroup) root.findViewById(R.id.contents1);
			// The first emoji page is expected to hold 133 items in every theme.
			assertEquals(133, ((GridView) page.getChildAt(page.getChildCount() - 1)).getAdapter().getCount());
			click(R.id.btn_template);
			assertEquals(3, ((ListView) root.findViewById(R.id.list_view)).getAdapter().getCount());
			option(R.id.btnLanguage);
			assertTrue(root.findViewById(R.id.keyboardly).isShown());
			assertEquals(2, ((ListView) root.findViewById(R.id.keyboardlang)).getAdapter().getCount());
			option(R.id.btnLayout);
			ViewGroup menu = (ViewGroup) root.findViewById(R.id.customMenulay);
			assertTrue(menu.isShown());
			// The layout grid sits as the first child of the menu's first child and offers five
			// layouts with the English entry current.
			assertEquals(5, ((GridView) ((ViewGroup) menu.getChildAt(0)).getChildAt(0)).getAdapter().getCount());
			option(R.id.btnvoice);
			assertTrue(root.findViewById(R.id.toggleButton1).isShown());
		}
	}
}
