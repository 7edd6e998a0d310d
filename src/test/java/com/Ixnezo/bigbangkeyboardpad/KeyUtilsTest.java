/*
 * Robolectric tests for KeyUtils and the screens that feed it: a full preference round trip
 * through setStaticVariables, the language list's last-entry rule, the settings height presets and
 * colour saving, calculateInSampleSize and setPhoto. The static import means bare names are
 * KeyUtils members. Those members outlive each test, so reset reloads them before it runs.
 */
package com.Ixnezo.bigbangkeyboardpad;

import static com.Ixnezo.bigbangkeyboardpad.KeyUtils.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KeyUtilsTest {
	Application app;
	SharedPreferences prefs;

	@Before
	public void reset() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		setStaticVariables(app);
	}

	@Test
	public void setStaticVariablesReadsBackEverySavedKey() {
		// Every key gets a non-default value, so any key that is not read back shows up below.
		prefs.edit().putString("SelectedLanguages", "[\"Greek.15\",\"Hindi.17\"]").putInt("CurrLang", 17)
				.putInt("SelectLang", 1).putInt("layout", 2).putInt("theme_no", 4).putInt("CurrFontStyle", 7)
				.putStringSet("templates", Collections.singleton("Hi there")).putString("textcolor", ",#123456")
				.putString("previewtextcolor", "#abcdef,").putBoolean("suggestionEnable", false)
				.putBoolean("soundEnable", false).putBoolean("vibEnable", true).putBoolean("prevEnable", false)
				.putBoolean("capsEnable", false).putInt("progress", 30).putFloat("soundLevel", 0.3f)
				.putInt("keyboardHeight", 500).putInt("progressDefault", 3).putInt("keyboardHeightLand", 400)
				.putInt("progressDefaultLand", 4).putBoolean("isPhotoSet", true).putBoolean("fiveMinNoti", true)
				.putLong("CurrentMiliSeconds", 1234L).commit();
		setStaticVariables(app);
		assertEquals(Arrays.asList("Greek.15", "Hindi.17"), langueges);
		assertEquals(Arrays.asList("Hi there"), TemplatsArray);
		assertEquals("[17, 1, 2, 4, 7, 30, 500, 3, 400, 4]", Arrays.toString(new int[] {CurrentLang, selectedLang,
				flg_lang_change, selectedThemeNo, CurrentFontStyle, progress, DynamicKeyboardHeight, progressDefault,
				DynamicKeyboardHeightLandScape, progressDefaultLand}));
		assertEquals("[false, false, true, false, false, true, true]", Arrays.toString(new boolean[] {SuggestionView,
				isSoundOn, isVibrateOn, isPreviewEnabled, isCapsOn, isPhotoSet, fiveminNofication}));
		assertEquals(0.3f, mFxVolume, 0);
		assertEquals(1234L, afterthisdayShowNotificationForPotrait);
		assertEquals("#ffffff #123456 #abcdef #ffffff", tmpthemeTextColor[0] + " " + tmpthemeTextColor[1] + " "
				+ tmppreviewTextColor[0] + " " + tmppreviewTextColor[1]);
	}

	@Test
	public void languageListKeepsItsLastLanguageAndSavesTheSelection() {
		// Starting from the three default English layouts, the two name clicks untick positions 0
		// and 1, leaving 2 as the only and current language. Ticking its box then keeps it
		// selected at SelectLang 0, and selectLangName stays English.
		ListView lv = ChoiceScreensTest.start(KeyLangActivity.class, null).findViewById(R.id.lvLangForActivityLang);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvNameForLangItem).performClick();
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.tvNameForLangItem).performClick();
		assertEquals(2, prefs.getInt("CurrLang", -1));
		View last = lv.getAdapter().getView(2, null, lv);
		CheckBox box = last.findViewById(R.id.cbSelLangForLanInflater);
		box.performClick();
		assertTrue(box.isChecked());
		assertEquals(Arrays.asList("English(QWERTZ).2"), langueges);
		assertEquals("[\"English(QWERTZ).2\"]", prefs.getString("SelectedLanguages", ""));
		assertEquals(2, prefs.getInt("CurrLang", -1));
		assertEquals(0, prefs.getInt("SelectLang", -1));
		assertEquals("English", selectLangName);
	}

	@Test
	public void settingsHeightPresetsAndColourStrings() {
		// Set before the screen opens, so it reads theme 2; opening alone must leave
		// DynamicKeyboardHeight at 466.
		selectedThemeNo = 2;
		KeypadSettingActivity s = ChoiceScreensTest.start(KeypadSettingActivity.class, new Intent());
		assertEquals(426 + 40, DynamicKeyboardHeight);
		int[] port = new int[5], land = new int[5];
		// Each bar is moved to presets 0 through 4, and the saved pixel height is read after each
		// step.
		for (int i = 0; i < 5; i++) {
			((SeekBar) s.findViewById(R.id.sbPortraitHeightForSetting)).setProgress(i);
			((SeekBar) s.findViewById(R.id.sbLanscapeHeightForSetting)).setProgress(i);
			port[i] = prefs.getInt("keyboardHeight", -1);
			land[i] = prefs.getInt("keyboardHeightLand", -1);
		}
		assertEquals("[400, 426, 580, 720, 800]", Arrays.toString(port));
		assertEquals("[320, 330, 360, 450, 490]", Arrays.toString(land));
		// Both bars end at 4, so the saved progress values sum to 8.
		assertEquals(8, prefs.getInt("progressDefault", -1) + prefs.getInt("progressDefaultLand", -1));
		// Alpha is dropped when saved: 0xFF3366CC is written as #3366cc into slot 2, theme 2's
		// slot, and every entry is followed by a comma.
		s.color = 0xFF3366CC;
		s.displayColor(false);
		assertEquals("#000000,#ffffff,#3366cc,#0000ff,#ff0000,#000000,#ffffff,#800040,#006000,",
				prefs.getString("previewtextcolor", ""));
		// Reloading reads the trailing-comma list back with only slot 2 changed.
		setStaticVariables(app);
		assertEquals("#3366cc", tmppreviewTextColor[2]);
		assertEquals("#000000", tmppreviewTextColor[0]);
	}

	@Test
	public void calculateInSampleSizeHalvesUntilTheImageFits() {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.outWidth = 4000;
		o.outHeight = 3000;
		assertEquals(4, calculateInSampleSize(o, 1000, 1000));
		assertEquals(1, calculateInSampleSize(o, 4000, 3000));
		// 3999 wide forces size 2, since 4000 > 3999 and 2000x1500 then fits; a height of -100
		// returns 1 with no loop.
		assertEquals(2, calculateInSampleSize(o, 3999, 3000));
		assertEquals(1, calculateInSampleSize(o, 720, -100));
	}

	@Test
	public void setPhotoWritesTheThemesBackgroundForBothOrientations() throws Exception {
		// Position 8 of the background listing is expected to be bg8.png; both written files must
		// decode to the same pixels.
		setPhoto(app, 8);
		Bitmap bg8 = BitmapFactory.decodeStream(app.getAssets().open("background/bg8.png"));
		for (String name : new String[] {"keyboard_image.png", "keyboard_image_land.png"}) {
			assertTrue(bg8.sameAs(BitmapFactory.decodeFile(new File(app.getFilesDir(), name).getPath())));
		}
	}
}
