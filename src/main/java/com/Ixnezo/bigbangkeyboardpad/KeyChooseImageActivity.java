/*
 * Lets the user choose a keyboard background photo from the camera or the gallery while previewing
 * it in portrait or landscape size. Tapping either button records the choice in ActivityIntent and
 * shows an interstitial ad if one is loaded; closing the ad, or having none, launches the matching
 * picker through PassIntent. onActivityResult writes the returned image as a JPEG into mFileTemp
 * and starts KeyCropActivity with the orientation flag. The crop result (request 7) refreshes the
 * preview from the saved image in the app's files directory. When the screen was opened from a
 * notification, leaving it cancels and reschedules the repeating KeyShowNotification alarm.
 */
package com.Ixnezo.bigbangkeyboardpad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rey.material.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

@SuppressLint("WrongConstant")
public class KeyChooseImageActivity extends AppCompatActivity {
	RelativeLayout keyboardPreview;
	LinearLayout.LayoutParams param;
	ImageView ivImage, ivKB;
	/**
	 * Static, so the file chosen in onCreate stays reachable through the class; both the camera
	 * and the gallery paths overwrite it before cropping.
	 */
	public static File mFileTemp;
	/**
	 * Taken from the starting intent's extras; decides whether back and destroy reschedule the
	 * notification alarm.
	 */
	boolean NotificationFlg;
	SharedPreferences.Editor edit;
	/**
	 * Only records which picker to open; the picker itself starts after the interstitial closes or
	 * right away when no ad is loaded.
	 */
	View.OnClickListener onclickbtnCamera = new View.OnClickListener() {
		public void onClick(View v) {
			ActivityIntent = 1;
			showInterstitial();
		}
	};
	View.OnClickListener onclickbtnGallery = new View.OnClickListener() {
		public void onClick(View v) {
			ActivityIntent = 2;
			showInterstitial();
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_choose_activity);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView txtTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		txtTitle.setText("Change Image");
		txtTitle.setTypeface(KeyHelper.txtface);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		Bundle get = getIntent().getExtras();
		// The starting intent must carry extras; "NotificationFlg" reads as false when the key is
		// absent.
		NotificationFlg = get.getBoolean("NotificationFlg");

		// Uses external storage when it is mounted, otherwise the private files directory, under
		// the same file name.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					"temp_photo.jpeg");
		} else {
			mFileTemp = new File(getFilesDir(), "temp_photo.jpeg");

		}

		Button btnCamera = (Button) findViewById(R.id.btnCameraForImageChooseAct);
		btnCamera.setTypeface(KeyHelper.txtface);

		Button btnGallery = (Button) findViewById(R.id.btnGalleryForImageChooseAct);
		btnGallery.setTypeface(KeyHelper.txtface);

		keyboardPreview = (RelativeLayout) findViewById(R.id.rlKeyboardPreviewForImgChoose);

		// The preview begins at portrait keyboard height; setOrientationPreview switches between
		// this and the landscape height.
		param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.keyboard_height));
		keyboardPreview.setLayoutParams(param);

		btnCamera.setOnClickListener(onclickbtnCamera);
		btnGallery.setOnClickListener(onclickbtnGallery);

		ivImage = (ImageView) findViewById(R.id.ivSelImageForImgChoose);

		if(tmpflg){
			try {
				ivImage.setImageBitmap(BitmapFactory
						.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
			} catch (Exception e) { e.printStackTrace(); }
		}else{
			try {
				ivImage.setImageBitmap(BitmapFactory
						.decodeFile(getFilesDir() + "/keyboard_image.png"));
			} catch (Exception e) { e.printStackTrace(); }
		}

		ivKB = (ImageView) findViewById(R.id.ivSelKeyboardForImgChoose);
		SharedPreferences sprf = PreferenceManager.getDefaultSharedPreferences(this);
		edit = sprf.edit();
		// theme_no indexes res, which has nine entries, so stored values must be 0 to 8.
		int no = sprf.getInt("theme_no", 0);

		ivKB.setBackgroundResource(res[no]);

		final Button btnport, btnland;

		btnport = (Button) findViewById(R.id.btnPotraitForImgChoose);
		btnport.setTypeface(KeyHelper.txtface);

		btnland = (Button) findViewById(R.id.btnLandscapeForImgChoose);
		btnland.setTypeface(KeyHelper.txtface);

		// Switches to portrait, repaints both indicator views and disables this button until
		// landscape is chosen, so repeat taps do nothing.
		btnport.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tmpflg = false;

				setOrientationPreview(tmpflg);
				findViewById(R.id.viewPortForImgChoose).setBackgroundColor(
						getResources().getColor(R.color.white));
				findViewById(R.id.viewLandForImgChoose).setBackgroundColor(
						getResources().getColor(R.color.Black));

				btnport.setClickable(false);
				btnland.setClickable(true);
			}
		});

		btnland.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tmpflg = true;

				setOrientationPreview(tmpflg);
				findViewById(R.id.viewPortForImgChoose).setBackgroundColor(
						getResources().getColor(R.color.Black));
				findViewById(R.id.viewLandForImgChoose).setBackgroundColor(
						getResources().getColor(R.color.White));

				btnport.setClickable(true);
				btnland.setClickable(false);
			}
		});

		mBannerAd = (AdView) findViewById(R.id.banner_AdView);
		final AdRequest adRequest = new AdRequest.Builder().build();
		mBannerAd.loadAd(adRequest);

		// The banner request is always sent; connectivity only decides whether the view is shown.
		if (isOnline()) {
			mBannerAd.setVisibility(View.VISIBLE);
		} else {
			mBannerAd.setVisibility(View.GONE);
		}

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
		// Closing the ad is what opens the chosen picker, so the ad sits between the tap and the
		// picker.
		mInterstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				PassIntent();
			}

		});
		LoadInterstitial();
	}

	@SuppressWarnings("deprecation")
	private void LoadInterstitial() {

		// Skips a new request while one is pending or already loaded, so an ad shown earlier is
		// followed by a fresh load.
		if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		}
	}

	private void showInterstitial() {

		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();

		} else {
			PassIntent();
		}
	}

	/**
	 * Request codes 99 (camera) and 98 (gallery) are what onActivityResult dispatches on; an
	 * ActivityIntent of 0 launches nothing.
	 */
	private void PassIntent() {
		if (ActivityIntent == 1) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera app writes the full photo into mFileTemp through a content uri; the
			// authority string has to match the provider declared for the app.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					FileProvider.getUriForFile(this, "com.Ixnezo.bigbangkeyboardpad.provider" ,mFileTemp));
			startActivityForResult(intent, 99);
		} else if (ActivityIntent == 2) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			intent.setType("image/*");
			startActivityForResult(intent, 98);
		}
	}

	/**
	 * 1 means camera, 2 means gallery, and it stays 0 until a button is tapped.
	 */
	int ActivityIntent;

	/**
	 * True when a network is connected or connecting; null network info counts as offline.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}


	/**
	 * Maps the EXIF orientation tag to a rotation of 90, 180 or 270 degrees; any other value,
	 * including mirrored ones, gets no rotation. For example, ROTATE_90 turns a 4000x3000 bitmap
	 * into 3000x4000. On success it returns a mutable ARGB_8888 copy, and it returns null when
	 * EXIF cannot be read.
	 */
	public static Bitmap adjustImageOrientation(File image, Bitmap bitmap) {
		try {
			ExifInterface exif = new ExifInterface(image.getAbsolutePath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

			int rotationAngle = 0;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotationAngle = 90;
			}
			if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotationAngle = 180;
			}
			if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotationAngle = 270;
			}

			if (rotationAngle != 0) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				Matrix matrix = new Matrix();
				matrix.preRotate(rotationAngle);
				Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
				return rotated.copy(Bitmap.Config.ARGB_8888,true);
			} else {
				return bitmap.copy(Bitmap.Config.ARGB_8888,true);
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * true applies the landscape height and image, false the portrait ones; both images are read
	 * from the files directory.
	 */
	private void setOrientationPreview(boolean flag) {
		if (flag) {
			param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,(int) getResources().getDimension(R.dimen.land_keyboard_height));
			keyboardPreview.setLayoutParams(param);

			ivImage.setImageBitmap(BitmapFactory
					.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png"));
		} else {
			param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,(int) getResources().getDimension(R.dimen.keyboard_height));
			keyboardPreview.setLayoutParams(param);

			ivImage.setImageBitmap(BitmapFactory
					.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image.png"));
		}
	}

	/**
	 * true means landscape; passed to the crop screen as "flg".
	 */
	boolean tmpflg = false;
	/**
	 * Transparent keyboard overlays drawn over the chosen image, one per theme.
	 */
	int[] res = { R.drawable.kbd_trans, R.drawable.kbd_trans1,
			R.drawable.kbd_trans2, R.drawable.kbd_trans3,
			R.drawable.kbd_trans4, R.drawable.kbd_trans5,
			R.drawable.kbd_trans6, R.drawable.kbd_trans7,
			R.drawable.kbd_trans8 };
	private AdView mBannerAd;
	private InterstitialAd mInterstitialAd;

	/**
	 * Results other than RESULT_OK are ignored entirely.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {

			// Request 98 (gallery) and failed camera handling that returned data both fall
			// through to the picked-image path below.
			if (requestCode != 98) {
				if (requestCode == 99) {
					try{
						// Two-pass decode: the first pass only fills the bounds in o (the bitmap
						// is null), which sizes the sample for the KeyUtils.w by KeyUtils.h - 100
						// target.
						BitmapFactory.Options o = new BitmapFactory.Options();

						o.inJustDecodeBounds = true;
						Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), o);

						o.inSampleSize = KeyUtils.calculateInSampleSize(o, KeyUtils.w, KeyUtils.h-100);
						o.inJustDecodeBounds = false;

						bitmap = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), o);

						// The photo is rotated upright and saved back over mFileTemp at JPEG
						// quality 100, so the crop screen gets the corrected image.
						bitmap = adjustImageOrientation(mFileTemp, bitmap);
						FileOutputStream fos = new FileOutputStream(mFileTemp);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
						fos.close();

						Intent in = new Intent(KeyChooseImageActivity.this,
								KeyCropActivity.class);
						in.putExtra("flg", tmpflg);
						// The crop screen reports back under request 7, which is handled by the
						// branches below.
						startActivityForResult(in, 7);
						return;
					} catch (Exception e) {
						e.printStackTrace();
						// A shot that cannot be read and came back without data leaves nothing to
						// try below.
						if (data == null) return;
					}
				} else if(!tmpflg){
					// In portrait mode, any other request code, including the crop result 7, just
					// reloads the saved portrait image.
					ivImage.setImageBitmap(BitmapFactory
							.decodeFile(getFilesDir() + "/keyboard_image.png"));
					return;
				} else if(requestCode == 7){
					// In landscape mode, the crop result reapplies the landscape height and image.
					setOrientationPreview(tmpflg);
					return;
				}
			}

			// Gallery picks and failed camera results with data go through the picked-image path
			Uri selectedImageUri;
			// A gallery pick's intent carries the picked image's uri.
			selectedImageUri = data.getData();
			try {
				Bitmap myBitmap;
				BitmapFactory.Options o = new BitmapFactory.Options();

				o.inJustDecodeBounds = true;
				myBitmap = MediaStore.Images.Media.getBitmap(
						getContentResolver(), selectedImageUri);

				o.inSampleSize = KeyUtils.calculateInSampleSize(o,KeyUtils.w, KeyUtils.h-100);
				o.inJustDecodeBounds = false;

				myBitmap = MediaStore.Images.Media.getBitmap(
						getContentResolver(), selectedImageUri);

				// The picked image is written into mFileTemp as JPEG, so both paths leave the
				// image in the same file before the crop screen starts.
				FileOutputStream fos = new FileOutputStream(mFileTemp);
				myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();

				Intent in = new Intent(KeyChooseImageActivity.this,
						KeyCropActivity.class);
				in.putExtra("flg", tmpflg);
				startActivityForResult(in, 7);
			} catch (Exception e) {
				e.printStackTrace();
				
				// On failure the saved image of the selected orientation is shown.
				ivImage.setImageBitmap(BitmapFactory
						.decodeFile(getFilesDir() + (tmpflg ? "/keyboard_image_land.png" : "/keyboard_image.png")));
			}
		}
	}

	/**
	 * Coming from a notification, this reschedules the alarm and opens KeyStartActivity; in every
	 * case it returns RESULT_OK and finishes.
	 */
	public void onBackPressed() {
		if (NotificationFlg) {
			try {
				edit.putBoolean("fiveMinNoti", false);
				Intent intnet = new Intent(getApplicationContext(),KeyShowNotification.class);
				// The same service intent with request code 0 is what lets cancel remove the
				// matching earlier alarm.
				PendingIntent pintent = PendingIntent.getService(getApplicationContext(), 0, intnet, PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				alarm.cancel(pintent);
				Calendar cal = Calendar.getInstance();
				// The date comes from now plus KeyUtils.sevendayMillisecond, and then hour, minute
				// and second are replaced. For example, with a seven-day offset, a Monday
				// afternoon becomes next Monday at the configured time.
				cal.setTimeInMillis(System.currentTimeMillis() + KeyUtils.sevendayMillisecond);
				edit.putLong("CurrentMiliSeconds",System.currentTimeMillis());
				edit.commit();
				cal.set(Calendar.HOUR_OF_DAY, KeyUtils.HourNotification);
				cal.set(Calendar.MINUTE, KeyUtils.MinuteNotification);
				cal.set(Calendar.SECOND, KeyUtils.SecondNotification);
				alarm.setRepeating(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(),
						AlarmManager.INTERVAL_DAY, pintent);
				Intent in = new Intent(getApplicationContext(), KeyStartActivity.class);
				startActivity(in);
			} catch (Exception e) { e.printStackTrace();}
		}
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * A back press ends in finish and then reaches here, so the alarm is cancelled and set again
	 * with the same values.
	 */
	public void onDestroy() {
		if (NotificationFlg) {
			edit.putBoolean("fiveMinNoti", false);
			Intent intnet = new Intent(getApplicationContext(),KeyShowNotification.class);
			PendingIntent pintent = PendingIntent.getService(getApplicationContext(), 0, intnet, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarm.cancel(pintent);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis() + KeyUtils.sevendayMillisecond);
			edit.putLong("CurrentMiliSeconds",System.currentTimeMillis());
			edit.commit();
			cal.set(Calendar.HOUR_OF_DAY, KeyUtils.HourNotification);
			cal.set(Calendar.MINUTE, KeyUtils.MinuteNotification);
			cal.set(Calendar.SECOND, KeyUtils.SecondNotification);
			alarm.setRepeating(AlarmManager.RTC_WAKEUP,
					cal.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY, pintent);
		}
		super.onDestroy();
	}

	public void onPause() {
		super.onPause();
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home acts like back; share sends a plain-text message, and the other two items open
		// market links.
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		} else if (id == R.id.shareapp) {
			String share_string = KeyHelper.share_string
					+ KeyHelper.package_name;
			Intent sharingIntent = new Intent();
			sharingIntent.setAction(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					share_string);
			startActivity(sharingIntent);
		} else if (id == R.id.moreapp) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(KeyHelper.account_string)));
			} catch (ActivityNotFoundException e) {
				Toast toast = Toast.makeText(getApplicationContext(),
						" unable to find market app", Toast.LENGTH_LONG);
				toast.show();
			}
		} else if (id == R.id.rateus) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(KeyHelper.package_name)));
			} catch (ActivityNotFoundException e) {
				Toast toast = Toast.makeText(getApplicationContext(),
						" unable to find market app", Toast.LENGTH_LONG);
				toast.show();
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
