/*
 * Robolectric tests of the app's screens: splash, the start screen's set-up steps and links, the
 * exit screen and the main screen. The Picker shadow swaps InputMethodManager's picker for a flag,
 * and host() fakes whether the keyboard is enabled and chosen through the shadow's enabled list
 * and the secure default-input-method setting. Tests read results from the shadow application's
 * queue of started activities, its broadcasts, notifications and toasts, and from default shared
 * preferences, which the start screen seeds on first run.
 */
package com.Ixnezo.bigbangkeyboardpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;
import java.util.Set;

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
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartScreensTest.Picker.class)
public class StartScreensTest {
	/** The host's picker: records that it was asked to show. */
	@Implements(InputMethodManager.class)
	public static class Picker extends ShadowInputMethodManager {
		/**
		 * Static so the shadow instance Robolectric creates and the test read the same value;
		 * setUp resets it.
		 */
		static boolean shown;

		@Implementation
		protected void showInputMethodPicker() {
			shown = true;
		}
	}

	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void setUp() {
		StartApp.hostProcess();
		Picker.shown = false;
	}

	/**
	 * Consumes the next started activity after running posted work; fails if none was started or
	 * it is another class.
	 */
	Intent opens(Class<?> c) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent n = shadowOf(app).getNextStartedActivity();
		assertEquals(c.getName(), n.getComponent().getClassName());
		return n;
	}

	ActivityController<KeyStartActivity> start() {
		return Robolectric.buildActivity(KeyStartActivity.class).setup();
	}

	/**
	 * enabled lists this package's KeySimpleIME as the one enabled method, or none; chosen makes
	 * it the default, else another package's method is.
	 */
	void host(boolean enabled, boolean chosen) {
		shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
				enabled ? List.of(new InputMethodInfo(app.getPackageName(), KeySimpleIME.class.getName(), "k", null)) : List.of());
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				chosen ? app.getPackageName() + "/.KeySimpleIME" : "com.other/.Ime");
	}

	List<Notification> notes() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/**
	 * Ids missing from the view tree are taken as options-menu items, so one helper covers buttons
	 * and menu entries.
	 */
	void tap(KeyStartActivity a, int id) {
		View v = a.findViewById(id);
		if (v != null) v.performClick();
		else shadowOf(a).clickMenuItem(id);
	}

	@Test
	public void splashFillsItsBarThenOpensTheStartScreen() throws Exception {
		// Turned once on the way, the splash still opens the start screen only once.
		KeySplashActivity splash = Robolectric.buildActivity(KeySplashActivity.class).setup().recreate().get();
		// Polls up to 100 times 100 ms; after the start screen is seen, the 500 ms wait and the
		// final null check show no second start followed.
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull(next);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(KeyStartActivity.class.getName(), next.getComponent().getClassName());
		// 200 is the progress the bar must show once the start screen is opened.
		assertEquals(200, ((ProgressBar) splash.findViewById(R.id.progress_limit)).getProgress());
		Thread.sleep(500);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void setupStepsFirstRunSeedsAndSetInputMethodReminder() {
		host(true, false);
		// The screen requests permissions on start; the request is read back so the two denials
		// below can be compared with it.
		ActivityController<KeyStartActivity> c = start();
		PermissionsRequest asked = shadowOf(c.get()).getLastRequestedPermission();
		int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
		// Without a rationale the denial asks for nothing new, so the same request object remains;
		// once the shadow says CAMERA needs a rationale, the next denial asks again.
		c.get().onRequestPermissionsResult(101, asked.requestedPermissions, denied);
		assertSame(asked, shadowOf(c.get()).getLastRequestedPermission());
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
		c.get().onRequestPermissionsResult(101, asked.requestedPermissions, denied);
		assertNotSame(asked, shadowOf(c.get()).getLastRequestedPermission());
		// With nothing saved, first run seeds three English layouts and eight templates.
		assertEquals("[\"English.0\",\"English(AZERTY).1\",\"English(QWERTZ).2\"]", prefs.getString("SelectedLanguages", ""));
		assertEquals(8, prefs.getStringSet("templates", null).size());
		tap(c.get(), R.id.btnEnableKeyboardForStartActivity);
		shadowOf(Looper.getMainLooper()).idle();
		// The enable button opens the system input-method settings; the set-input button asks for
		// the picker.
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		tap(c.get(), R.id.btnSetInputForStartActivity);
		assertTrue(Picker.shown);
		// Focus with the keyboard enabled but not chosen, then leaving the screen, posts the "Set
		// Input Method" notification, whose tap reopens the start screen.
		c.windowFocusChanged(true).pause().stop().destroy();
		Notification n = notes().get(0);
		assertEquals("Set Input Method", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(KeyStartActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void reminderOnlyWhenEnabledButNotChosenAndSeedsOnlyOnce() {
		// Preset values must survive both starts, showing seeding leaves saved languages, current
		// language and templates alone.
		prefs.edit().putString("SelectedLanguages", "[\"French.5\"]").putInt("CurrLang", 5)
				.putStringSet("templates", Set.of("Hi")).commit();
		// Enabled and chosen, then neither enabled nor chosen: no notification either way.
		host(true, true);
		start().windowFocusChanged(true).pause().stop().destroy();
		host(false, false);
		start().windowFocusChanged(true).pause().stop().destroy();
		assertEquals(0, notes().size());
		assertEquals("[\"French.5\"]", prefs.getString("SelectedLanguages", ""));
		assertEquals(5, prefs.getInt("CurrLang", 0));
		assertEquals(Set.of("Hi"), prefs.getStringSet("templates", null));
		// With another package as the only running process and the keyboard enabled but not
		// chosen, pausing alone already posts the reminder.
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
		other.processName = "com.other";
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(other));
		host(true, false);
		start().windowFocusChanged(true).pause();
		assertEquals(1, notes().size());
	}

	@Test
	public void startScreenButtonsMenuAndBackOpenTheirScreens() {
		KeyStartActivity a = start().get();
		// Parallel arrays: ids[i] must open to[i], and where flag[i] is set the extra must be
		// false; reading it with default true makes a missing extra fail.
		int[] ids = {R.id.btnChangeStyleForStartActivity, R.id.btnLangForStartActivity, R.id.btnFontForStartActivity,
				R.id.ivKeyboardSettingForStartActivity, R.id.btnChooseImageForStartActivity};
		Class<?>[] to = {KeyThemeActivity.class, KeyLangActivity.class, KeyFontActivity.class,
				KeypadSettingActivity.class, KeyChooseImageActivity.class};
		String[] flag = {"flgbool", null, "fontflg", "backflg", "NotificationFlg"};
		for (int i = 0; i < ids.length; i++) {
			assertFalse(a.isFinishing());
			tap(a, ids[i]);
			Intent n = opens(to[i]);
			if (flag[i] != null) assertFalse(n.getBooleanExtra(flag[i], true));
		}
		// The check before each tap shows the first four leave the screen running; only the image
		// button finishes it.
		assertTrue(a.isFinishing());
		a = start().get();
		// The screen button and the menu entry both send the share text plus package name through
		// ACTION_SEND.
		for (int id : new int[] {R.id.ShareAppActivity, R.id.shareapp}) {
			tap(a, id);
			Intent n = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, n.getAction());
			assertEquals(KeyHelper.share_string + KeyHelper.package_name, n.getStringExtra(Intent.EXTRA_TEXT));
		}
		// The first two, rate, open the store page for the package; the last two, more apps, open
		// the account page; i < 2 picks which is expected.
		int[] view = {R.id.RateUsActivity, R.id.rateus, R.id.MoreAppActivity, R.id.moreapp};
		for (int i = 0; i < view.length; i++) {
			tap(a, view[i]);
			assertEquals(i < 2 ? KeyHelper.package_name : KeyHelper.account_string,
					shadowOf(app).getNextStartedActivity().getDataString());
		}
		// checkActivities(true) makes starting an activity nothing can handle throw, which the
		// screen reports as a toast.
		shadowOf(app).checkActivities(true);
		tap(a, R.id.RateUsActivity);
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
		// Back opens the exit screen with FLAG_ACTIVITY_CLEAR_TOP and finishes the start screen.
		a.onBackPressed();
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, opens(KeyExitActivity.class).getFlags());
		assertTrue(a.isFinishing());
	}

	KeyExitActivity exit() {
		return Robolectric.buildActivity(KeyExitActivity.class).setup().get();
	}

	@Test
	public void exitScreenYesNoBackAndMoreLinks() {
		KeyExitActivity e = exit();
		for (int id : new int[] {R.id.EditPhotoMore, R.id.VideoMore, R.id.EnterainmentMore}) {
			e.findViewById(id).performClick();
			assertEquals(KeyHelper.account_string, shadowOf(app).getNextStartedActivity().getDataString());
		}
		// No returns to the start screen with CLEAR_TOP and finishes; yes finishes and broadcasts
		// ACTION_CLOSE.
		e.findViewById(R.id.btn_no).performClick();
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, opens(KeyStartActivity.class).getFlags());
		assertTrue(e.isFinishing());
		e = exit();
		e.findViewById(R.id.btn_yes).performClick();
		assertTrue(e.isFinishing());
		assertEquals("ACTION_CLOSE", shadowOf(app).getBroadcastIntents().get(0).getAction());
		// Back shows a confirm dialog rather than leaving, and either button then finishes the
		// screen; across both buttons exactly one start screen opens and one more broadcast is
		// sent, two in all with the yes button's.
		for (int b : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			e = exit();
			e.onBackPressed();
			assertFalse(e.isFinishing());
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Do You Want to Exit ?", shadowOf(d).getMessage());
			d.getButton(b).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(e.isFinishing());
		}
		opens(KeyStartActivity.class);
		assertEquals(2, shadowOf(app).getBroadcastIntents().size());
	}

	@Test
	public void mainScreenShowsKeyboardMain() {
		KeyMainActivity m = Robolectric.buildActivity(KeyMainActivity.class).setup().get();
		// The first child of the content view is a TextView showing the app name.
		View v = ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(m.getString(R.string.app_name), ((TextView) v).getText().toString());
	}
}
