/*
 * Robolectric tests that drive the theme, background image, font, language and settings screens
 * like a user. Each then checks both the saved preferences and what the keyboard shows once
 * StartKeyboard.bind attaches the input method to a fresh EditText. Native graphics mode gives
 * bitmaps real pixels, and the fixed xhdpi qualifiers keep pixel sizes the same on every run.
 * Static helpers start activities, run the main looper, wait for a screen to finish, reach the
 * keyboard view and its background, and build multi-finger touch events.
 */
package com.Ixnezo.bigbangkeyboardpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChoiceScreensTest {
	Application app;
	SharedPreferences prefs;
	File files;

	@Before
	public void reset() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		files = app.getFilesDir();
		// KeyUtils fields are static and outlive a test, so they are reloaded from this test's
		// preferences before it starts.
		KeyUtils.setStaticVariables(app);
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		// setup() takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void awaitFinish(Activity a) throws InterruptedException {
		// Polls up to 500 times, 20 ms apart (about 10 s), idling the looper each time so posted
		// callbacks can finish the screen; fails if it never does.
		for (int i = 0; i < 500 && !a.isFinishing(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(a.isFinishing());
	}

	static KeyMyKeyboardView keys(KeySimpleIME ime) {
		return (KeyMyKeyboardView) ime.getWindow().getWindow().getDecorView().findViewById(R.id.keyboard);
	}

	static Bitmap behindKeys(KeySimpleIME ime) {
		// Reads the input method's private field rl by reflection; its background has to be a
		// BitmapDrawable or the cast fails.
		View rl = ReflectionHelpers.getField(ime, "rl");
		return ((BitmapDrawable) rl.getBackground()).getBitmap();
	}

	Bitmap file(String name) {
		return BitmapFactory.decodeFile(new File(files, name).getPath());
	}

	static void assertRgb(int rgb, Bitmap b) {
		int p = b.getPixel(b.getWidth() / 4, b.getHeight() / 2);
		// The mask keeps the top three bits of each colour channel and drops alpha, so JPEG noise
		// is tolerated: 0xFE0101 masks to 0xE00000.
		assertEquals(rgb, p & 0xE0E0E0);
	}

	void assertPreviewShowsLandscape(KeyChooseImageActivity a) {
		// The preview must take the landscape height and show exactly the saved landscape file.
		assertEquals(app.getResources().getDimensionPixelSize(R.dimen.land_keyboard_height),
				a.findViewById(R.id.rlKeyboardPreviewForImgChoose).getLayoutParams().height);
		ImageView preview = a.findViewById(R.id.ivSelImageForImgChoose);
		assertTrue(file("keyboard_image_land.png").sameAs(((BitmapDrawable) preview.getDrawable()).getBitmap()));
	}

	/** One finger per (x, y) pair, on the image at once. */
	static MotionEvent fingers(int action, float... xy) {
		// An odd trailing value is ignored; pointer ids equal their index.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		// Zero times, meta and button state, device, edge flags, source and flags; x and y
		// precision 1.
		return MotionEvent.obtain(0, 0, action, n, p, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static float scale(Matrix m) {
		float[] v = new float[9];
		m.getValues(v);
		return v[Matrix.MSCALE_X];
	}

	/**
	 * Clicking item 3 must finish with RESULT_OK and selected 3, save theme_no, and copy
	 * background/bg3.png to the portrait file. The keyboard must then show that background, the
	 * theme's text colour and the btn_space3 space icon.
	 */
	@Test
	public void themePickSavesItAndTheKeyboardWearsIt() throws Exception {
		KeyThemeActivity a = start(KeyThemeActivity.class, new Intent().putExtra("flgbool", false));
		ListView lv = a.findViewById(R.id.lvThemeForActivityTheme);
		assertEquals(9, lv.getAdapter().getCount());
		ImageView none = new ImageView(a);
		// An empty URI makes the loader show the options' placeholder, expected to be plain green.
		ImageLoader.getInstance().displayImage("", none, a.options);
		assertEquals(Color.GREEN, ((ColorDrawable) none.getDrawable()).getColor());
		lv.performItemClick(lv.getAdapter().getView(3, null, lv), 3, 3);
		awaitFinish(a);
		assertEquals(3, prefs.getInt("theme_no", -1));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("selected", -1));
		Bitmap bg3 = BitmapFactory.decodeStream(app.getAssets().open("background/bg3.png"));
		assertTrue(bg3.sameAs(file("keyboard_image.png")));
		KeySimpleIME ime = StartKeyboard.bind(new EditText(app));
		assertTrue(bg3.sameAs(behindKeys(ime)));
		assertEquals(Color.parseColor(KeyUtils.themeTextColor[3]), keys(ime).paint.getColor());
		Bitmap space = ((BitmapDrawable) app.getDrawable(R.drawable.btn_space3)).getBitmap();
		for (Keyboard.Key k : keys(ime).getKeyboard().getKeys()) {
			if (k.codes[0] == 32) assertTrue(space.sameAs(((BitmapDrawable) k.icon).getBitmap()));
		}
	}

	/**
	 * The first camera result arrives before anything is written to the output Uri and must start
	 * no crop. After a red 600x1400 JPEG is written, the second result starts crop request 7,
	 * whose Crop menu item writes both images red, sets isPhotoSet and schedules the daily
	 * KeyShowNotification alarm.
	 */
	@Test
	public void cameraShotIsCroppedToBothImagesAndDrawnBehindTheKeys() throws Exception {
		KeyChooseImageActivity a = start(KeyChooseImageActivity.class, new Intent().putExtra("NotificationFlg", false));
		a.findViewById(R.id.btnCameraForImageChooseAct).performClick();
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		assertNull(shadowOf(a).getNextStartedActivity());
		Bitmap shot = Bitmap.createBitmap(600, 1400, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.RED);
		// try-with-resources closes the stream, so the whole JPEG is in place before the second
		// result.
		try (OutputStream out = app.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			shot.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(7, crop.requestCode);
		KeyCropActivity c = start(KeyCropActivity.class, crop.intent);
		shadowOf(c).clickMenuItem(R.id.Crop);
		awaitFinish(c);
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		assertRgb(0xE00000, file("keyboard_image.png"));
		assertRgb(0xE00000, file("keyboard_image_land.png"));
		assertTrue(KeyUtils.isPhotoSet && prefs.getBoolean("isPhotoSet", false));
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		// 6 × 86,400,000 = 518,400,000 ms, so the first reminder is more than six days away.
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 6 * 86400000L);
		assertEquals(KeyShowNotification.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// Handing the crop result back lets the chooser refresh before its landscape preview is
		// checked.
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
		a.findViewById(R.id.btnLandscapeForImgChoose).performClick();
		assertPreviewShowsLandscape(a);
		assertTrue(file("keyboard_image.png").sameAs(behindKeys(StartKeyboard.bind(new EditText(app)))));
	}

	/**
	 * Landscape mode set before the gallery pick makes the crop request carry flg true. A
	 * two-finger spread doubles the crop zoom, and cropping writes only the landscape image, at
	 * the landscape keyboard height, leaving isPhotoSet false and the chooser open.
	 */
	@Test
	public void galleryPickInLandscapeCropsTheLandscapeImage() throws Exception {
		KeyChooseImageActivity a = start(KeyChooseImageActivity.class, new Intent().putExtra("NotificationFlg", false));
		a.findViewById(R.id.btnLandscapeForImgChoose).performClick();
		a.findViewById(R.id.btnGalleryForImageChooseAct).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(90, 140, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertTrue(crop.intent.getBooleanExtra("flg", false));
		assertTrue(KeyChooseImageActivity.mFileTemp.exists());
		KeyCropActivity c = start(KeyCropActivity.class, crop.intent);
		View image = c.findViewById(R.id.ivMainForActivityCrop);
		float before = scale(c.matrix);
		image.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100, 100));
		// Pointer index 1 goes in the action's index bits: ACTION_POINTER_DOWN 5 | 1 << 8 = 0x105.
		image.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100));
		// Finger spacing grows from 100 to 200 px, a ratio of 2.
		image.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
		image.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50, 100, 250, 100));
		// A one-finger move after the second finger lifts must leave the zoom as it was.
		image.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 60, 100));
		assertEquals(2 * before, scale(c.matrix), 0.01);
		shadowOf(c).clickMenuItem(R.id.Crop);
		awaitFinish(c);
		assertEquals(app.getResources().getDimensionPixelSize(R.dimen.land_keyboard_height), file("keyboard_image_land.png").getHeight());
		// decodeFile returns null because no portrait file was written.
		assertTrue(file("keyboard_image.png") == null && !KeyUtils.isPhotoSet);
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
		assertTrue(!a.isFinishing());
		assertPreviewShowsLandscape(a);
	}

	/**
	 * Of 33 listed fonts only entry 0 shows in the default typeface. Clicking entry 15 saves it,
	 * and the keys' paint must measure text like fontFromAsset[15] at the same size.
	 */
	@Test
	public void fontPickIsSavedAndTheKeysAreDrawnInIt() throws Exception {
		KeyFontActivity a = start(KeyFontActivity.class, new Intent().putExtra("fontflg", false));
		ListView lv = a.findViewById(R.id.lvFontForActivityFont);
		ListAdapter ad = lv.getAdapter();
		assertEquals(33, ad.getCount());
		for (int i = 0; i < 33; i++) {
			TextView name = ad.getView(i, null, lv).findViewById(R.id.tvNameForLangItem);
			assertEquals(i == 0, name.getTypeface() == Typeface.DEFAULT);
		}
		ad.getView(15, null, lv).findViewById(R.id.tvNameForLangItem).performClick();
		assertEquals(15, prefs.getInt("CurrFontStyle", -1));
		Paint face = new Paint(), drawn = keys(StartKeyboard.bind(new EditText(app))).paint;
		face.setTypeface(Typeface.createFromAsset(app.getAssets(), KeyUtils.fontFromAsset[15]));
		face.setTextSize(drawn.getTextSize());
		assertEquals(face.measureText("iWiW"), drawn.measureText("iWiW"), 0.01);
		face.setTypeface(Typeface.DEFAULT_BOLD);
		// Checks that the width measure actually tells faces apart.
		assertTrue(face.measureText("iWiW") != drawn.measureText("iWiW"));
	}

	/**
	 * Entry 14 is German. Ticking it appends "German.14" to the three default English entries and
	 * makes 14 the current language and 3 its position in the selected list; the keyboard can then
	 * type ü.
	 */
	@Test
	public void languageTickIsSavedAndTheKeyboardTypesIt() {
		KeyLangActivity a = start(KeyLangActivity.class, null);
		ListView lv = a.findViewById(R.id.lvLangForActivityLang);
		assertEquals(46, lv.getAdapter().getCount());
		View german = lv.getAdapter().getView(14, null, lv);
		german.findViewById(R.id.tvNameForLangItem).performClick();
		assertTrue(((CheckBox) german.findViewById(R.id.cbSelLangForLanInflater)).isChecked());
		assertEquals("[\"English.0\",\"English(AZERTY).1\",\"English(QWERTZ).2\",\"German.14\"]",
				prefs.getString("SelectedLanguages", ""));
		assertEquals(14, prefs.getInt("CurrLang", -1));
		assertEquals(3, prefs.getInt("SelectLang", -1));
		EditText field = new EditText(app);
		StartKeyboard.tap(keys(StartKeyboard.bind(field)), 'ü');
		// Lower-cased because auto-capitalisation, on by default, may shift the first letter.
		assertEquals("ü", field.getText().toString().toLowerCase());
	}

	@Test
	public void settingsSwitchesAndPickedKeyColourReachTheKeyboard() {
		KeypadSettingActivity a = start(KeypadSettingActivity.class, null);
		int[] labels = {R.id.tvSuggetionKeyPressForSetting, R.id.tvSoundKeyPressForSetting, R.id.tvVibrateKeyPressForSetting,
				R.id.tvPopupKeyPressForSetting, R.id.tvAutoCapitalizationForSetting};
		// Each label click flips its switch: the defaults true, true, false, true, true become
		// false, false, true, false, false.
		for (int id : labels) a.findViewById(id).performClick();
		String[] keys = {"suggestionEnable", "soundEnable", "vibEnable", "prevEnable", "capsEnable"};
		// The fallback is the opposite of the expected value, so a key that was never written
		// fails.
		for (int i = 0; i < keys.length; i++) assertEquals(keys[i], i == 2, prefs.getBoolean(keys[i], i != 2));
		((SeekBar) a.findViewById(R.id.sbSoundVolumeForSetting)).setProgress(40);
		assertEquals(40, prefs.getInt("progress", -1));
		assertEquals(0.4f, prefs.getFloat("soundLevel", -1), 1e-6);

		a.findViewById(R.id.tvChooseKeyColorForSetting).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Child 0 is the swatch, so child 1 is the hue bar and child 2 saturation; hue 120 at full
		// saturation, with value at full, is pure green.
		ViewGroup picker = (ViewGroup) shadowOf(d).getView();
		((SeekBar) picker.getChildAt(1)).setProgress(120);
		((SeekBar) picker.getChildAt(2)).setProgress(100);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The picked colour replaces theme 0's slot; slot 1 keeps its default.
		assertTrue(prefs.getString("textcolor", "").startsWith("#00ff00,#000000,"));
		KeySimpleIME ime = StartKeyboard.bind(new EditText(app));
		assertEquals(Color.GREEN, keys(ime).paint.getColor());
		assertTrue(!KeyUtils.isSoundOn && KeyUtils.isVibrateOn && !KeyUtils.isCapsOn && KeyUtils.mFxVolume == 0.4f);

		CheckBox box = a.findViewById(R.id.cbVibrateKeyPressForSetting);
		int[] at = new int[2];
		box.getLocationInWindow(at);
		// A real touch at the checkbox's centre in window coordinates, rather than performClick.
		StartKeyboard.touch(a.getWindow().getDecorView(), at[0] + box.getWidth() / 2f, at[1] + box.getHeight() / 2f);
		assertTrue(box.getWidth() > 0);
		assertEquals(box.isChecked(), prefs.getBoolean("vibEnable", true));
	}
}
