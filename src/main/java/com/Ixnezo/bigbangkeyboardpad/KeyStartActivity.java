/*
 * Home screen of the keyboard app. onCreate loads the shared typeface, asks for camera and storage
 * permissions, and sets up the toolbar, image loader, temp photo file and screen size. It also
 * seeds default languages and templates into shared preferences when they are empty, then wires
 * the buttons to onClick. Most buttons store a destination code in ActivityIntent and go through
 * showInterstitial, which either shows a loaded interstitial whose close calls PassIntent, or
 * calls PassIntent at once. Focus changes recheck whether the keyboard is enabled and set as
 * default; pause, stop and destroy post a reminder while it is enabled but not the default.
 */
package com.Ixnezo.bigbangkeyboardpad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

@SuppressLint({ "NewApi", "DefaultLocale", "WrongConstant" })
public class KeyStartActivity extends AppCompatActivity implements
		View.OnClickListener {
	// Destination code 1 to 6, set by onClick and read by PassIntent. It keeps the last value, so
	// it is still valid when the ad closes later.
	int ActivityIntent;

	LinearLayout enableKeyboardbtn;
	LinearLayout setInputMethodbtn;
	LinearLayout BtnSetting;

	File file;
	public static File mFileTemp;
	public static Activity act;
	ImageLoader imageLoader;
	// Both flags start false and are refreshed only in onWindowFocusChanged, so before the first
	// focus change the lifecycle methods post no reminder.
	boolean isKeyboardEnabled;

	boolean isKeyboardSet;

	private InterstitialAd mInterstitialAd;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	public KeyStartActivity() {
	}

	@SuppressLint("ResourceAsColor")
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.keyboardstartactivity);

		// Loaded before the toolbar title below, which uses KeyHelper.txtface.
		KeyHelper.txtface = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), KeyHelper.FontStylsh);

		// The result is ignored; setup continues whether or not the user grants anything.
		requestStoragePermission();

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		mTitle.setText(R.string.app_name);
		mTitle.setTypeface(KeyHelper.txtface);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setDisplayShowTitleEnabled(false);

		init();
		bindView();

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		edit = prefs.edit();
		KeyUtils.setStaticVariables(this);
		// Seeds three layouts only when the list is empty. Each entry is a name plus a dot and its
		// index, e.g. English(QWERTZ).2, stored as a JSON array, with current and selected
		// language both set to 0.
		if (KeyUtils.langueges.size() <= 0) {
			try {
				KeyUtils.langueges.add("English" + ".0");
				KeyUtils.langueges.add("English(AZERTY)" + ".1");
				KeyUtils.langueges.add("English(QWERTZ)" + ".2");
				edit.putString("SelectedLanguages", new JSONArray(KeyUtils.langueges).toString());
				edit.putInt("CurrLang", 0);
				edit.putInt("SelectLang", 0);
				edit.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// After KeyUtils.ADDTempWordAsType runs, TemplatsArray is copied into a HashSet for
		// putStringSet, which drops duplicates and any order.
		if (KeyUtils.TemplatsArray.size() <= 0) {
			try {

				KeyUtils.ADDTempWordAsType();
				edit = prefs.edit();
				Set<String> templates = new HashSet<String>();
				templates.addAll(KeyUtils.TemplatsArray);
				edit.putStringSet("templates", templates);
				edit.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Must come after bindView, because it calls setOnClickListener on enableKeyboardbtn and
		// setInputMethodbtn, which bindView fills.
		addListner();

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
		// Navigation waits for the ad to be dismissed; onAdClosed runs PassIntent with whatever
		// ActivityIntent holds at that moment.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				PassIntent();
			}
		});

		LoadInterstitial();

	}

	// Below Android M, permissions are granted at install and this returns true. Otherwise, when
	// camera or read-storage is missing, it also requests write-storage under request code 101 and
	// returns false.
	private boolean requestStoragePermission() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
					|| checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				String permissions[] = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE};
				requestPermissions(permissions, 101);
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A denial of the first permission asks again, so the prompt repeats for as long as the
		// user refuses, until the user tells the system not to ask again.
		if (grantResults.length > 0 &&
				grantResults[0] != PackageManager.PERMISSION_GRANTED
				&& shouldShowRequestPermissionRationale(permissions[0])) {
			requestStoragePermission();
		}
	}

	private void LoadInterstitial() {
		// Skips a new request while one is loading or an ad is already loaded, so repeated calls
		// do not stack requests.
		if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		}
	}

	private void showInterstitial() {

		// With no loaded ad, navigation happens at once, so a tap never depends on ad
		// availability.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else
			PassIntent();
	}

	private void PassIntent() {

		// Codes map to screens: 1 image chooser (this activity finishes), 2 theme for result code
		// 6, 3 language, 4 font, 5 settings, 6 system input-method settings for result 99. The
		// initial 0, or any other value, does nothing.
		if (ActivityIntent == 1) {
			Intent intent = new Intent(getApplicationContext(),
					KeyChooseImageActivity.class);
			intent.putExtra("NotificationFlg", false);
			startActivity(intent);
			finish();
		} else if (ActivityIntent == 2) {
			Intent intent = new Intent(getApplicationContext(),
					KeyThemeActivity.class);
			intent.putExtra("flgbool", false);
			startActivityForResult(intent, 6);
		} else if (ActivityIntent == 3) {
			startActivity(new Intent(this, KeyLangActivity.class));
		} else if (ActivityIntent == 4) {
			Intent intent = new Intent(getApplicationContext(),
					KeyFontActivity.class);
			intent.putExtra("fontflg", false);
			startActivity(intent);
		} else if (ActivityIntent == 5) {
			Intent intent = new Intent(getApplicationContext(),
					KeypadSettingActivity.class);
			intent.putExtra("backflg", false);
			startActivity(intent);
		} else if (ActivityIntent == 6) {
			startActivityForResult(new Intent(
					android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS), 99);
		}
	}

	public boolean isOnline() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getActiveNetworkInfo();
		// A null active network, as when there is no connection, gives false; a link that is still
		// connecting counts as online.
		return networkInfo != null && networkInfo.isConnectedOrConnecting();

	}

	/**
	 * Whether this keyboard is among the enabled input methods.
	 */
	private boolean KeyboardIsEnabled() {
		// Matches the package name against the list's string form, so any enabled input method
		// whose description contains this package counts.
		return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.getEnabledInputMethodList()
				.toString()
				.contains(getApplicationContext().getPackageName());
	}


	private boolean KeyboardIsSet() {
		// The default input method is stored as a flattened component string. If it is missing or
		// unparseable, unflattenFromString gives null and equals returns false.
		ComponentName component = new ComponentName(
				getApplicationContext(), KeySimpleIME.class);
		return component
				.equals(ComponentName.unflattenFromString(Settings.Secure
						.getString(getApplicationContext()
								.getContentResolver(),
								Settings.Secure.DEFAULT_INPUT_METHOD)));

	}

	public void initImageLoader(Context context) {
		// Uses threads at priority 3, one cached size per image in memory, MD5-named disc cache
		// files, and LIFO order so the newest requests load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code -1 is RESULT_OK. Any other result reaches super, and request 6 always does,
		// while an OK result for request 99 is not passed on.
		if (resultCode != -1 || requestCode == 6) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes to KeyExitActivity and finishes this screen instead of leaving the app
		// directly.
		Intent intent = new Intent(getApplicationContext(), KeyExitActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		// Handle item selection;
		if (menuitem.getItemId() == R.id.shareapp) {
			// The share text is KeyHelper.share_string followed directly by
			// KeyHelper.package_name, sent as plain text to any app handling ACTION_SEND.
			String shareBody = KeyHelper.share_string
					+ KeyHelper.package_name;
			Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(sharingIntent);
		} else if (menuitem.getItemId() == R.id.moreapp) {
			// When no app can view the URI, ActivityNotFoundException becomes a toast instead of a
			// crash; rate-us below does the same.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(KeyHelper.account_string)));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(),
						" unable to find market app", Toast.LENGTH_LONG).show();
			}
		} else if (menuitem.getItemId() == R.id.rateus) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(KeyHelper.package_name)));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(),
						" unable to find market app", Toast.LENGTH_LONG).show();
			}
		}
		return super.onOptionsItemSelected(menuitem);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		// The default branch catches every registered view without its own case. Among the views
		// wired in addListner, that is the enable-keyboard button, so it goes through the ad to
		// the system input-method settings as code 6.
		switch (view.getId()) {
			case R.id.MoreAppActivity:
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(KeyHelper.account_string)));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(),
							" unable to find market app", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.RateUsActivity:
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(KeyHelper.package_name)));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(),
							" unable to find market app", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.ShareAppActivity:
				String shareBody = KeyHelper.share_string
						+ KeyHelper.package_name;
				Intent sharingIntent = new Intent();
				sharingIntent.setAction(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(sharingIntent);
				break;

			case R.id.btnChooseImageForStartActivity:
				ActivityIntent = 1;
				showInterstitial();
				break;

			case R.id.btnChangeStyleForStartActivity:
				ActivityIntent = 2;
				showInterstitial();
				break;
			case R.id.btnLangForStartActivity:
				ActivityIntent = 3;
				showInterstitial();
				break;

			case R.id.btnFontForStartActivity:
				ActivityIntent = 4;
				showInterstitial();
				break;

			case R.id.ivKeyboardSettingForStartActivity:
				ActivityIntent = 5;
				showInterstitial();
				break;

			case R.id.btnSetInputForStartActivity:
				// The system input-method picker needs no ad, so this button skips
				// showInterstitial.
				InputMethodManager imeManager = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);

				if (imeManager != null) {
					imeManager.showInputMethodPicker();
				} else {
					Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
				}

				break;
			default:
				ActivityIntent = 6;
				showInterstitial();
				break;
		}
	}

	/**
	 * All inits are here
	 */
	private void init() {
		initImageLoader(getApplicationContext());
		// The temp photo goes on external storage when its state is mounted, otherwise in the
		// app's internal files directory; only the path is built.
		if ("mounted".equals(Environment.getExternalStorageState()))
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					"temp_photo.jpeg");
		else
			mFileTemp = new File(getFilesDir(), "temp_photo.jpeg");

		act = this;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The full display size in pixels is kept in KeyUtils.h and KeyUtils.w.
		KeyUtils.h = metrics.heightPixels;
		KeyUtils.w = metrics.widthPixels;
	}

	private void bindView() {
		this.enableKeyboardbtn = (LinearLayout) findViewById(R.id.btnEnableKeyboardForStartActivity);
		this.setInputMethodbtn = (LinearLayout) findViewById(R.id.btnSetInputForStartActivity);
	}

	private void addListner() {
		this.enableKeyboardbtn.setOnClickListener(this);
		this.setInputMethodbtn.setOnClickListener(this);
		findViewById(R.id.btnChooseImageForStartActivity).setOnClickListener(
				this);
		findViewById(R.id.btnLangForStartActivity).setOnClickListener(this);
		findViewById(R.id.btnChangeStyleForStartActivity).setOnClickListener(
				this);
		findViewById(R.id.ShareAppActivity).setOnClickListener(this);
		findViewById(R.id.RateUsActivity).setOnClickListener(this);
		findViewById(R.id.MoreAppActivity).setOnClickListener(this);
		this.BtnSetting = (LinearLayout) findViewById(R.id.ivKeyboardSettingForStartActivity);
		this.BtnSetting.setOnClickListener(this);
		findViewById(R.id.btnFontForStartActivity).setOnClickListener(this);
		// Only a path in the internal files directory is built here; no file is created.
		file = new File(getFilesDir().getAbsolutePath() + "/"
				+ "keyboard_image.png");
	}

	@Override
	public void onDestroy() {
		// Posts the reminder when the screen is destroyed while the keyboard is enabled but not
		// the default.
		if (isKeyboardEnabled && !isKeyboardSet)
			sendNotification();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String label;
		// Above KITKAT_WATCH the first running process name is used, otherwise the top task's
		// package. The reminder is posted only when that name differs from this package and the
		// keyboard is enabled but not the default.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
			label = (activityManager.getRunningAppProcesses().get(0)).processName;
		} else {
			label = (activityManager.getRunningTasks(1).get(0)).topActivity
					.getPackageName();
		}
		if (!label.equals(getApplicationContext().getPackageName()
				.toString()) && isKeyboardEnabled && !isKeyboardSet)
			sendNotification();
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String label;
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
			label = (activityManager.getRunningAppProcesses().get(0)).processName;
		} else {
			label = (activityManager.getRunningTasks(1).get(0)).topActivity
					.getPackageName();
		}
		// Same check as onPause, so both can post on one exit. The shared notification id makes
		// the later post replace the earlier one, but each post still vibrates.
		if (!label.equals(getApplicationContext().getPackageName()
				.toString()) && isKeyboardEnabled && !isKeyboardSet)
			sendNotification();
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Rechecked on every focus change, so returning from system settings updates the state.
		// Not enabled animates the enable button; enabled and default stops both animations;
		// enabled only animates the set-input button.
		isKeyboardEnabled = KeyboardIsEnabled();
		isKeyboardSet = KeyboardIsSet();

		Animation mAnim = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.buttonanimation);
		if (!isKeyboardEnabled) {
			enableKeyboardbtn.startAnimation(mAnim);
		} else if (isKeyboardSet) {
			enableKeyboardbtn.clearAnimation();
			setInputMethodbtn.clearAnimation();
		} else {
			enableKeyboardbtn.clearAnimation();
			setInputMethodbtn.startAnimation(mAnim);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	public void sendNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this);
		builder.setSmallIcon(R.mipmap.ic_launcher);
		final Intent intent = new Intent(getApplicationContext(),
				KeyStartActivity.class);
		intent.putExtra("fromNotifClick", true);
		// Request code 0 with flags 0 returns an existing matching PendingIntent unchanged; a tap
		// reopens this screen with fromNotifClick true.
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
		builder.setContentIntent(pIntent);
		builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
				R.mipmap.ic_launcher));
		builder.setContentTitle("Set Input Method");
		builder.setContentText("error setting keyboard method...");
		builder.setSubText("Tap to set it now.");
		builder.setAutoCancel(true);
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting under KeyUtils.NOTIFICATION_ID replaces any earlier reminder, and auto-cancel
		// removes it when tapped; the phone vibrates 600 ms on each call.
		mNotificationManager.notify(KeyUtils.NOTIFICATION_ID, builder.build());
		Vibrator vibrate = (Vibrator) getSystemService(getApplicationContext().VIBRATOR_SERVICE);
		vibrate.vibrate(600);

	}
}
