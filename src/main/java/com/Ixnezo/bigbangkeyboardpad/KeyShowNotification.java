/*
 * Started service that, on each creation, posts a notification opening KeyChooseImageActivity with
 * NotificationFlg true, vibrates for 400 ms, and reschedules itself through AlarmManager. The
 * alarm's PendingIntent targets this same service, and onCreate ends by stopping the service. Each
 * alarm firing therefore creates the service again and repeats the whole sequence. The first
 * firing time is also written to default shared preferences under tomorrowMili.
 */
package com.Ixnezo.bigbangkeyboardpad;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class KeyShowNotification extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service cannot be bound and runs only when started, here by the
		// alarm.
		return null;
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onCreate() {
		super.onCreate();

		Intent mIntent = new Intent(this, KeyChooseImageActivity.class);
		mIntent.putExtra("NotificationFlg", true);

		final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				this)
				.setAutoCancel(true)
				.setContentIntent(
						PendingIntent
								.getActivity(this, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT))
				.setContentTitle(getResources().getString(R.string.app_name))
				.setContentText(
						getResources().getString(
								R.string.photosetNotificationText))
				.setDefaults(Notification.DEFAULT_ALL)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setTicker(getResources().getString(R.string.app_name))
				.setWhen(System.currentTimeMillis());
		Notification notification = notificationBuilder.build();
		notificationManager.notify(KeyUtils.Noti_ID, notification);

		Vibrator vibrate = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrate.vibrate(400);
		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this service before creating the
		// new one; request code 0 gives it the same identity on every run.
		PendingIntent intent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), KeyShowNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = pref.edit();

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Cancelling first clears the schedule from an earlier run. The first firing is then one
		// KeyUtils.iferaseNoficationThenCallMilliSecond interval from now, and it repeats every
		// interval after that.
		alarmManager.cancel(intent);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + KeyUtils.iferaseNoficationThenCallMilliSecond, KeyUtils.iferaseNoficationThenCallMilliSecond, intent);
		// Stores the first-firing time the alarm was given, from a fresh clock read, so it can
		// differ from the alarm's time by a few milliseconds.
		editor.putLong("tomorrowMili", System.currentTimeMillis() + KeyUtils.iferaseNoficationThenCallMilliSecond);
		editor.commit();
		stopService(new Intent(getApplicationContext(), KeyShowNotification.class));

		Log.i("KeyShowNotification", "Notification created");
	}
}
