/*
 * Runs each TABLE entry through one keyboard check at a time. For each, it saves that language as
 * the only selected one, binds a fresh keyboard to a new field and checks the row count. It checks
 * that every listed letter has a key and types as itself, and that shift shows the capitals and
 * applies to one letter only. Unless the language is listed in NO_3KEY, it also checks that the
 * multi-tap layout reaches each letter by repeated taps. Problems from all languages go into one
 * list, so a single run reports every failing language instead of stopping at the first.
 */
package com.Ixnezo.bigbangkeyboardpad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Issues 8-10: each language's letters, its capitals, its 3-key cycle and its row count. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KeyboardLanguagesTest {
	// index, own letters, their capitals (a script without case keeps its letters under shift)
	static final String[] TABLE = {"0 qwm QWM", "1 azq AZQ", "2 zyq ZYQ", "3 ضظآ", "4 жщъю ЖЩЪЮ", "5 çàï ÇÀÏ",
			"6 đćž ĐĆŽ", "7 řůě ŘŮĚ", "8 æøå ÆØÅ", "9 zij ZIJ", "10 azq AZQ", "11 éçœ ÉÇŒ", "12 äöå ÄÖÅ",
			"13 ქღძ", "14 äöüß ÄÖÜ", "15 λωψς ΛΩΨ", "16 אשץ", "17 अकि", "18 őűá ŐŰÁ", "19 ngy NGY",
			"20 àèì ÀÈÌ", "21 あをぱ", "22 ㅂㅎㅐ ㅃㅎㅒ", "23 ㅂㅎㅐ ㅃㅎㅒ", "24 ąėų ĄĖŲ", "25 mkw MKW", "26 øæå ØÆÅ",
			"27 پچژگ", "28 łąź ŁĄŹ", "29 ãçõ ÃÇÕ", "30 șță ȘȚĂ", "31 ыэё ЫЭЁ", "32 љђџ ЉЂЏ", "33 ñü ÑÜ",
			"34 ľŕô ĽŔÔ", "35 åäö ÅÄÖ", "36 ngo NGO", "37 กฮำ", "38 ğışi ĞIŞİ", "39 ğış ĞIŞ", "40 їєґі ЇЄҐІ",
			"41 ڑےں", "42 ươđ ƯƠĐ", "43 日卜一", "44 ㄅㄦˊ", "45 日卜一"};
	// languages that the layout panel offers only layout 1
	static final String NO_3KEY = ",3,13,17,21,22,23,27,32,37,41,42,43,44,45,";

	Activity host;
	/**
	 * Language names from KeyLangActivity, read by the index in TABLE; choose pairs a name with
	 * that index.
	 */
	List<String> names;
	KeyMyKeyboardView view;
	/**
	 * Replaced on every choose call, so check compares only against text typed since the latest
	 * binding.
	 */
	EditText field;

	@Test
	public void eachLanguageShowsTypesShiftsAndCyclesItsLetters() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		KeyLangActivity list = new KeyLangActivity();
		list.addLanguages();
		names = list.langs;
		List<String> faults = new ArrayList<>();
		for (String row : TABLE) {
			// Splits into index, own letters and, when present, capitals; "3 ضظآ" yields two
			// parts, so caps falls back to the own letters.
			String[] t = row.split(" ");
			int lang = Integer.parseInt(t[0]);
			String own = t[1], caps = t.length > 2 ? t[2] : own;
			// The catch below records any exception or assertion error for this language and lets
			// the loop go on to the next one.
			try {
				choose(lang, 0);
				int rows = rows();
				// Languages 21, 37 and 44 expect five rows and all others four; rows() returns -1
				// when keys reach past the keyboard's height.
				if (rows != (lang == 21 || lang == 37 || lang == 44 ? 5 : 4)) {
					faults.add(lang + ": " + (rows < 0 ? "rows below the keyboard" : rows + " rows"));
				}
				String shown = shown();
				for (char c : own.toCharArray()) {
					if (shown.indexOf(c) < 0) {
						faults.add(lang + ": no key " + c);
					}
				}
				for (char c : own.toCharArray()) {
					StartKeyboard.tap(view, c);
				}
				check(faults, lang + " typed", own);
				if (shown.indexOf((char) -1) >= 0) {
					StartKeyboard.tap(view, -1);
					shown = shown();
					for (char c : caps.toCharArray()) {
						if (shown.indexOf(c) < 0) {
							faults.add(lang + ": shift shows no " + c);
						}
					}
					// Expected text after one capital and then a plain letter; for index 0 this is
					// "qwm", then "Q", then "q", giving "qwmQq", which shows shift lasted one
					// letter.
					StartKeyboard.tap(view, caps.charAt(0));
					check(faults, lang + " shifted", own + caps.charAt(0));
					StartKeyboard.tap(view, own.charAt(0));
					check(faults, lang + " after shift", own + caps.charAt(0) + own.charAt(0));
				}
				// The list has a comma at both ends, so only whole numbers match: ",3," is found
				// for language 3 but not inside ",13,".
				if (NO_3KEY.contains("," + lang + ",")) {
					continue;
				}
				// Rebinds with layout 1 and a new empty field, so the 3-key text check starts from
				// empty.
				choose(lang, 1);
				for (char c : own.toCharArray()) {
					cycleTo(c);
				}
				check(faults, lang + " 3-key", own);
			} catch (Throwable e) {
				faults.add(lang + ": " + e);
			}
		}
		assertTrue(String.join("\n", faults), faults.isEmpty());
	}

	/** What KeyLangActivity saves for a single checked language, plus the layout panel's choice. */
	void choose(int lang, int layout) {
		// Saves a one-entry JSON array such as ["English.0"] (name, dot, index), plus the current
		// language and layout; commit writes synchronously, before the keyboard is bound.
		PreferenceManager.getDefaultSharedPreferences(host).edit()
				.putString("SelectedLanguages", new JSONArray().put(names.get(lang) + "." + lang).toString())
				.putInt("CurrLang", lang).putInt("SelectLang", 0).putInt("layout", layout).commit();
		// Static flag reset so a value left by the previous language does not carry into the new
		// binding.
		KeyUtils.deleteFlg = false;
		field = new EditText(host);
		view = (KeyMyKeyboardView) StartKeyboard.bind(field).getWindow().getWindow().getDecorView()
				.findViewById(R.id.keyboard);
	}

	String shown() {
		StringBuilder b = new StringBuilder();
		// Every code of every key is appended, so a letter held only as the second or third code
		// of a multi-tap key still counts as shown.
		for (Keyboard.Key k : view.getKeyboard().getKeys()) {
			for (int c : k.codes) {
				b.append((char) c);
			}
		}
		return b.toString();
	}

	/** The number of rows, or -1 if the last row ends below the keyboard. */
	int rows() {
		// Rows are counted as distinct key y positions, while the lowest key bottom is tracked to
		// catch rows pushed out of the keyboard.
		Set<Integer> ys = new HashSet<>();
		int bottom = 0, height = view.getKeyboard().getHeight();
		for (Keyboard.Key k : view.getKeyboard().getKeys()) {
			ys.add(k.y);
			bottom = Math.max(bottom, k.y + k.height);
		}
		// Allows 5% overshoot: with a height of 1000, bottoms up to 1050 still count the rows.
		return bottom > height * 1.05 ? -1 : ys.size();
	}

	/** Taps the multi-letter key holding c until c is up, then waits out the multi-tap interval. */
	void cycleTo(char c) {
		for (Keyboard.Key k : view.getKeyboard().getKeys()) {
			// Only keys holding more than one code are searched, so a letter that has a
			// single-code key of its own is not matched here.
			for (int i = 0; i < k.codes.length && k.codes.length > 1; i++) {
				if (k.codes[i] == c) {
					// Taps the key's first code i+1 times; a letter at index 2 needs three taps.
					for (int n = 0; n <= i; n++) {
						StartKeyboard.tap(view, k.codes[0]);
					}
					// Advancing the clock one second ends the cycle, so the next cycleTo starts a
					// new letter instead of stepping this one.
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
					return;
				}
			}
		}
		throw new AssertionError("no 3-key key holds " + c);
	}

	void check(List<String> faults, String what, String want) {
		String got = field.getText().toString();
		if (!got.equals(want)) {
			faults.add(what + " \"" + got + "\", not \"" + want + "\"");
		}
	}
}
