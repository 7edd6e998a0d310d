/*
 * Holds mutable static settings shared across the app, plus constants and small helpers.
 * setStaticVariables overwrites most settings from the default SharedPreferences, falling back to
 * the field defaults for missing keys, so readers see saved values only after it has run. setPhoto
 * copies a bundled background into the portrait and landscape image files in the app's files
 * directory. DpToPx and calculateInSampleSize are pure size helpers.
 */
package com.Ixnezo.bigbangkeyboardpad;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.View;

import com.Ixnezo.bigbangkeyboardpad.KeyBoardadapter.KeypadAdapter;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;

// The state that the keyboard and the screens share, loaded back from the default preferences.
public class KeyUtils {
	/**
	 * Seven days: 604,800,000 ms.
	 */
	public static final long sevendayMillisecond = 7L * 24 * 60 * 60 * 1000;
	/**
	 * Five minutes: 300,000 ms.
	 */
	public static final long iferaseNoficationThenCallMilliSecond = 5L * 60 * 1000;
	public static final int HourNotification = 10, MinuteNotification = 0, SecondNotification = 0;
	public static final int Noti_ID = 1, NOTIFICATION_ID = 2;

	public static int CurrentLang = 0, selectedLang = 0, flg_lang_change = 0, selectedThemeNo = 0, CurrentFontStyle = 0;
	public static String selectLangName = "English";
	public static ArrayList<String> langueges = new ArrayList<String>();
	public static ArrayList<String> TemplatsArray = new ArrayList<String>();
	public static ArrayList<String> SuggestionWords = new ArrayList<String>();
	public static boolean isCapsOn = true, isSoundOn = true, isVibrateOn = false, isPreviewEnabled = true, SuggestionView = true;
	public static int progress = 50;
	public static float mFxVolume = 0.5f;
	/**
	 * -1 until a height is saved; the preference reads use the same -1 default.
	 */
	public static int DynamicKeyboardHeight = -1, DynamicKeyboardHeightLandScape = -1;
	public static int progressDefault = 1, progressDefaultLand = 2, checkheight = 0, h = 0, w = 0;
	public static boolean isPhotoSet = false, fiveminNofication = false;
	public static long afterthisdayShowNotificationForPotrait = 0;
	public static boolean isSearchOpen = false, wordExist = true, deleteFlg = false, dictionaryisLoad = false;
	public static int tmp_flg = 0;
	public static String tempTemplateItem = "";
	public static View commonView;
	public static KeypadAdapter mainAdapter;

	/**
	 * Nine entries, one per theme number; the entry at the same index of previewTextColor goes
	 * with it.
	 */
	public static String[] themeTextColor = {"#ffffff", "#000000", "#ffffff", "#ffff00", "#00ffff", "#ffffff", "#000000", "#ff80c0", "#80ff80"};
	public static String[] previewTextColor = {"#000000", "#ffffff", "#000000", "#0000ff", "#ff0000", "#000000", "#ffffff", "#800040", "#006000"};
	/**
	 * Clones, so writing a customised entry never changes the defaults; setStaticVariables
	 * replaces both with fresh arrays.
	 */
	public static String[] tmpthemeTextColor = themeTextColor.clone();
	public static String[] tmppreviewTextColor = previewTextColor.clone();
	/**
	 * 33 asset paths indexed by CurrentFontStyle; entries 0 and 1 name the same file.
	 */
	public static String[] fontFromAsset = {
			"fonts/Serif-Regular.ttf", "fonts/Serif-Regular.ttf", "fonts/Serif-Bold.ttf", "fonts/Serif-Italic.ttf",
			"fonts/Serif-Bolditalic.ttf", "fonts/Pinyon.ttf", "fonts/Riesling.ttf", "fonts/Charming.ttf",
			"fonts/GentleTouch.ttf", "fonts/Typewritter.ttf", "fonts/AYearWithoutRain.ttf", "fonts/AATypeWritter.ttf",
			"fonts/Abricos.ttf", "fonts/Caesar.ttf", "fonts/KingRichard.ttf", "fonts/AlienoidFlux.ttf",
			"fonts/ConcreteShoes.ttf", "fonts/MaidenOrange.ttf", "fonts/MarketingScript.ttf",
			"fonts/RechtmanScript.ttf", "fonts/Podkova.ttf", "fonts/Play.ttf", "fonts/KGOnly.ttf",
			"fonts/Monitorica-Rg.ttf", "fonts/JohannaItalic.ttf", "fonts/London.ttf", "fonts/Calligraphia.ttf",
			"fonts/SloppyJoes.ttf", "fonts/MyHandwriting.ttf", "fonts/rousseau.ttf", "fonts/Twilight.ttf",
			"fonts/Kenny.ttf", "fonts/Redressed.ttf"
	};

	public static void setStaticVariables(Context context) {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		// Cleared first so repeated calls don't pile up entries; a JSON error is only logged,
		// leaving whatever entries came before it.
		langueges.clear();
		try {
			JSONArray a = new JSONArray(p.getString("SelectedLanguages", "[]"));
			for (int i = 0; i < a.length(); i++) {
				langueges.add(a.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CurrentLang = p.getInt("CurrLang", 0);
		selectedLang = p.getInt("SelectLang", 0);
		flg_lang_change = p.getInt("layout", 0);
		selectedThemeNo = p.getInt("theme_no", 0);
		CurrentFontStyle = p.getInt("CurrFontStyle", 0);
		TemplatsArray.clear();
		// A string set keeps no order, so the reloaded template order need not match the order
		// they were saved in.
		TemplatsArray.addAll(p.getStringSet("templates", new HashSet<String>()));
		// A missing key gives "", which splits to one empty entry, so every default is kept.
		tmpthemeTextColor = colors(p.getString("textcolor", ""), themeTextColor);
		tmppreviewTextColor = colors(p.getString("previewtextcolor", ""), previewTextColor);
		SuggestionView = p.getBoolean("suggestionEnable", true);
		isSoundOn = p.getBoolean("soundEnable", true);
		isVibrateOn = p.getBoolean("vibEnable", false);
		isPreviewEnabled = p.getBoolean("prevEnable", true);
		isCapsOn = p.getBoolean("capsEnable", true);
		progress = p.getInt("progress", 50);
		mFxVolume = p.getFloat("soundLevel", 0.5f);
		DynamicKeyboardHeight = p.getInt("keyboardHeight", -1);
		progressDefault = p.getInt("progressDefault", 1);
		DynamicKeyboardHeightLandScape = p.getInt("keyboardHeightLand", -1);
		progressDefaultLand = p.getInt("progressDefaultLand", 2);
		isPhotoSet = p.getBoolean("isPhotoSet", false);
		fiveminNofication = p.getBoolean("fiveMinNoti", false);
		afterthisdayShowNotificationForPotrait = p.getLong("CurrentMiliSeconds", 0);
	}

	// A saved list "#rrggbb,#rrggbb," over the defaults; empty or missing entries keep the default.
	private static String[] colors(String saved, String[] def) {
		// String.split drops trailing empty strings, so "#abcdef," gives one entry and changes
		// only slot 0, while ",#123456" keeps slot 0 and sets slot 1; entries beyond def's length
		// are ignored.
		String[] s = saved.split(","), r = def.clone();
		for (int i = 0; i < r.length && i < s.length; i++) {
			if (s[i].length() > 0) {
				r[i] = s[i];
			}
		}
		return r;
	}

	public static void setLangAdapter(Context context) {
		// Passes langueges, so call it after setStaticVariables has filled the list.
		mainAdapter = new KeypadAdapter(context, langueges);
	}

	public static void setPhoto(Context context, int position) throws IOException {
		// position indexes the file names that AssetManager.list returns for background, and one
		// out of range throws. The same decoded bitmap is written as PNG to both file names, so
		// portrait and landscape start identical.
		String[] names = context.getAssets().list("background");
		InputStream in = context.getAssets().open("background/" + names[position]);
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		in.close();
		for (String name : new String[]{"keyboard_image.png", "keyboard_image_land.png"}) {
			FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
	}

	public static void ADDTempWordAsType() {
		// Appends without clearing, so a second call adds the eight lines again.
		TemplatsArray.add("How are you?");
		TemplatsArray.add("I am on my way.");
		TemplatsArray.add("Call me later.");
		TemplatsArray.add("I am busy right now.");
		TemplatsArray.add("Thank you!");
		TemplatsArray.add("Good morning!");
		TemplatsArray.add("Good night!");
		TemplatsArray.add("See you soon.");
	}

	public static int DpToPx(Context context, int dp) {
		// Rounds to the nearest pixel, e.g. 10 dp at density 1.5 gives 15.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	// The smallest power of two that brings the image within reqWidth x reqHeight (1 if either is not positive).
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int size = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			// Integer division, e.g. 4000x3000 into 1000x1000: sizes 1 and 2 still exceed, while 4
			// gives 1000x750, which fits, so the result is 4.
			while (options.outWidth / size > reqWidth || options.outHeight / size > reqHeight) {
				size *= 2;
			}
		}
		return size;
	}
}
