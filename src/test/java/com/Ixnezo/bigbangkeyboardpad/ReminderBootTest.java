/*
 * Robolectric tests of the photo reminder: the alarm-started KeyShowNotification service, the
 * image screen its notification opens, and re-arming after boot. setUp registers contacts and
 * user-dictionary providers serving a few fixed values, which boot() expects to reach
 * KeyUtils.SuggestionWords lowercased and split into single words. Each test drives app code and
 * then checks the shadow AlarmManager through alarm(), which requires exactly one RTC_WAKEUP alarm
 * aimed at KeyShowNotification with a given repeat interval. Default shared preferences carry the
 * state between steps: isPhotoSet, CurrentMiliSeconds and fiveMinNoti decide which alarm the app
 * arms.
 */
package com.Ixnezo.bigbangkeyboardpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.UserDictionary;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class ReminderBootTest {
	/**
	 * JUnit makes a new instance for each test, so these fields read the application of the
	 * current Robolectric run.
	 */
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	/** A provider the host would supply, serving one column. */
	static ContentProvider rows(String col, String... vals) {
		return new ContentProvider() {
			public boolean onCreate() { return true; }
			// The uri, projection, selection, arguments and sort are all ignored; every query gets
			// all values as one-column rows, any null included.
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
				MatrixCursor c = new MatrixCursor(new String[] {col});
				for (String v : vals) c.addRow(new Object[] {v});
				return c;
			}
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		};
	}

	@Before
	public void setUp() {
		// Lists this app's process as the only running one, at foreground importance, before any
		// screen starts.
		StartApp.hostProcess();
		// SuggestionWords is static, so words left by an earlier test would otherwise count toward
		// the 405 asserted after boot.
		KeyUtils.SuggestionWords.clear();
		// One contact row is null, covering a contact with no display name.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY,
				rows(ContactsContract.Contacts.DISPLAY_NAME, "Ann Lee", null, "bob"));
		ShadowContentResolver.registerProviderInternal(UserDictionary.AUTHORITY, rows("word", "Zed", "two words"));
	}

	/**
	 * Runs posted main-looper work first so activities started from callbacks are recorded;
	 * consumes the started activity, or returns null when none was started.
	 */
	Intent next() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Also checks the alarm's PendingIntent targets KeyShowNotification; returns the alarm so
	 * callers can check triggerAtTime.
	 */
	ScheduledAlarm alarm(long interval) {
		assertEquals(1, alarms.getScheduledAlarms().size());
		ScheduledAlarm s = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, s.type);
		assertEquals(interval, s.interval);
		assertEquals(KeyShowNotification.class.getName(),
				shadowOf(s.operation).getSavedIntent().getComponent().getClassName());
		return s;
	}

	/** Seven days after base, at the reminder's time of day. */
	static long weekOn(long base) {
		Calendar c = Calendar.getInstance();
		// Example: a base at 15:00 on a Monday gives the next Monday at the reminder's hour,
		// minute and second in the default time zone; the millisecond field is kept from base.
		c.setTimeInMillis(base + KeyUtils.sevendayMillisecond);
		c.set(Calendar.HOUR_OF_DAY, KeyUtils.HourNotification);
		c.set(Calendar.MINUTE, KeyUtils.MinuteNotification);
		c.set(Calendar.SECOND, KeyUtils.SecondNotification);
		return c.getTimeInMillis();
	}

	ActivityController<KeyChooseImageActivity> choose(Intent i) {
		return Robolectric.buildActivity(KeyChooseImageActivity.class, i).setup();
	}

	@Test
	public void alarmServicePostsReminderReArmsAndTapOpensImageScreen() throws Exception {
		// Starting the service directly plays the part of the alarm firing; startCommand passes
		// flags 0 and start id 1.
		Robolectric.buildService(KeyShowNotification.class, new Intent(app, KeyShowNotification.class))
				.create().startCommand(0, 1);
		long now = System.currentTimeMillis();
		// The service arms a repeating alarm one iferaseNoficationThenCallMilliSecond ahead; 2000
		// ms of tolerance covers the gap between the service run and reading the clock.
		assertEquals(now + KeyUtils.iferaseNoficationThenCallMilliSecond,
				alarm(KeyUtils.iferaseNoficationThenCallMilliSecond).triggerAtTime, 2000);
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(KeyUtils.Noti_ID);
		assertEquals(app.getString(R.string.photosetNotificationText), n.extras.getString(Notification.EXTRA_TEXT));
		// send() fires the notification's tap; next() then picks up the activity it started.
		n.contentIntent.send();
		Intent tap = next();
		assertEquals(KeyChooseImageActivity.class.getName(), tap.getComponent().getClassName());
		// Set to true so the next step can show that leaving the image screen clears it.
		prefs.edit().putBoolean("fiveMinNoti", true).commit();
		choose(tap).get().onBackPressed();
		assertEquals(weekOn(now), alarm(AlarmManager.INTERVAL_DAY).triggerAtTime, 2000);
		assertFalse(prefs.getBoolean("fiveMinNoti", true));
		assertEquals(KeyStartActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void imageScreenReArmsOnlyWhenOpenedFromTheReminder() {
		// With NotificationFlg false, back and full teardown arm nothing and start no screen; the
		// same intent, changed in place to true, arms the weekly alarm just by being destroyed.
		Intent i = new Intent(app, KeyChooseImageActivity.class).putExtra("NotificationFlg", false);
		ActivityController<KeyChooseImageActivity> c = choose(i);
		c.get().onBackPressed();
		c.pause().stop().destroy();
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertNull(next());
		choose(i.putExtra("NotificationFlg", true)).pause().stop().destroy();
		assertEquals(weekOn(System.currentTimeMillis()), alarm(AlarmManager.INTERVAL_DAY).triggerAtTime, 2000);
	}

	/**
	 * Polls up to 250 times 20 ms, about 5 s, idling the main looper each time until the words are
	 * loaded; a second boot in the same test finds the flag already true and returns at once.
	 */
	KeyStartBootActivity boot() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent i = next();
		assertEquals(KeyStartBootActivity.class.getName(), i.getComponent().getClassName());
		KeyStartBootActivity b = Robolectric.buildActivity(KeyStartBootActivity.class, i).setup().get();
		for (int t = 0; t < 250 && !KeyUtils.dictionaryisLoad; t++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(KeyUtils.dictionaryisLoad);
		return b;
	}

	@Test
	public void bootReArmsTheReminderAndLoadsWords() throws Exception {
		// A fixed past time, so the re-armed alarm can be compared exactly with weekOn(saved), no
		// tolerance.
		long saved = 1700000000000L;
		prefs.edit().putBoolean("isPhotoSet", true).putLong("CurrentMiliSeconds", saved).commit();
		assertTrue(boot().isFinishing());
		assertEquals(weekOn(saved), alarm(AlarmManager.INTERVAL_DAY).triggerAtTime);
		List<String> w = KeyUtils.SuggestionWords;
		// "the" comes from neither provider, so words also come from another source; the two equal
		// counts of 405 show the list holds no duplicates.
		assertTrue(w.containsAll(List.of("ann", "lee", "bob", "zed", "two", "words", "the")));
		assertEquals(405, new HashSet<>(w).size());
		assertEquals(405, w.size());
	}

	@Test
	public void bootArmsNothingWithoutAPhotoAndEveryFiveMinutesWhileThatReminderRuns() throws Exception {
		// Without isPhotoSet nothing is armed; with isPhotoSet and fiveMinNoti the boot arms the
		// short-interval alarm rather than the daily one.
		boot();
		assertEquals(0, alarms.getScheduledAlarms().size());
		prefs.edit().putBoolean("isPhotoSet", true).putBoolean("fiveMinNoti", true).commit();
		boot();
		alarm(KeyUtils.iferaseNoficationThenCallMilliSecond);
	}
}
