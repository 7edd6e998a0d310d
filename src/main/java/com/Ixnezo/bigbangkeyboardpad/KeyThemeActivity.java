/*
 * Lists keyboard themes built from the "themes" and "background" asset folders and saves the one
 * the user taps. Each row layers a theme image over either a background asset or a custom photo,
 * and the current selection is marked. A tap stores the position as "theme_no" in the default
 * SharedPreferences. If no photo is set and the selection changed, it applies the theme through
 * KeyUtils.setPhoto, then records KeyUtils.selectedThemeNo. It returns the position via setResult,
 * finishes and shows an interstitial ad if one is loaded. onCreate must call init before
 * bindListview, because rows use the sizes set there, and bindView before bindListview, because
 * the adapter is set on lv.
 */
package com.Ixnezo.bigbangkeyboardpad;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("ResourceType")
public class KeyThemeActivity extends AppCompatActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Asset file names only; a name's index becomes the list position and the saved theme number.
	 */
	String[] names;
	/**
	 * One asset URI per row; its size sets the row count, and themeArray is indexed by the same
	 * position.
	 */
	ArrayList<String> gridArray = new ArrayList<String>();
	ListView lv;
	private AdView mBannerAd;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	/**
	 * height is 448 in every width bracket; padding surrounds each row and pad is the border
	 * inset.
	 */
	int height, padding, pad;
	String path = null;
	/**
	 * Decoded once from keyboard_image.png in internal storage and reused as the background of
	 * every row while isPhotoSet is true; stays null if the file is absent.
	 */
	Bitmap bm = null;
	/**
	 * Read from the "flgbool" extra; when true, Back first opens KeyStartActivity.
	 */
	boolean tmpflg;
	
	DisplayImageOptions options;
	String[] themenames;
	ArrayList<String> themeArray = new ArrayList<String>();

	private InterstitialAd mInterstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.keyboard_theme);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView textview = (TextView) toolbar.findViewById(R.id.toolbar_title);
		textview.setText("Set Theme");
		textview.setTypeface(KeyHelper.txtface);
		setSupportActionBar(toolbar);

		final ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowTitleEnabled(false);

		init();
		bindView();
		bindListview();

		// banner
		mBannerAd = (AdView) findViewById(R.id.banner_AdView);
		// The ad is requested whatever the connectivity; isOnline, checked once here, only decides
		// whether the view is shown.
		mBannerAd.loadAd(new AdRequest.Builder().build());
		if (isOnline()) {
			mBannerAd.setVisibility(View.VISIBLE);
		} else {
			mBannerAd.setVisibility(View.GONE);
		}

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
		// Reloading after each close keeps the next interstitial ready.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				LoadInterstitial();
			}

		});
		LoadInterstitial();
	}

	private void LoadInterstitial() {
		// Skips a new request while one is in flight or an ad is waiting, so neither is discarded.
		if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		}
	}

	private void showInterstitial() {
		// Shows nothing if no ad has loaded yet; it never waits.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A network that is still connecting already counts as online.
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
			return true;
		}
		return false;

	}

	/**
	 * Returns bare file names in the folder, not full paths, and lists the folder twice, once for
	 * the log.
	 */
	private String[] getImage(String folder) throws IOException {
		Log.d("tag", "Asset : " + getAssets().list(folder).length);
		return getAssets().list(folder);
	}

	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}
	
	@Override
	public void onBackPressed() {
		if (tmpflg) {
			startActivity(new Intent(getApplicationContext(),
					KeyStartActivity.class));
		}
		super.onBackPressed();
	}

	private void init() {

		// Width brackets, for example: w = 600 falls in the second, giving padding 10 and pad 2.
		if (KeyUtils.w < 480) 
		{
			padding = 5;
			pad = 1;
			height = 448;
		} 
		else if (KeyUtils.w < 700) 
		{
			padding = 10;
			pad = 2;
			height = 448;
		}
		else 
		{
			padding = 20;
			pad = 1;
			height = 448;
		}
		
		Bundle extras = getIntent().getExtras();
		// getBoolean returns false when the key is absent.
		tmpflg = extras.getBoolean("flgbool");
	}

	private void bindView() {
		lv = (ListView) findViewById(R.id.lvThemeForActivityTheme);
	}

	private void bindListview() {

		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		edit = prefs.edit();
		initImageLoader(getApplicationContext());

		// Resource 0 means no placeholder while loading; green shows for an empty URI and black on
		// failure. RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(0)
				.showImageForEmptyUri(new ColorDrawable(Color.GREEN))
				.showImageOnFail(new ColorDrawable(Color.BLACK)).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		try {
			names = getImage("themes");
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (String name : names) {
			gridArray.add("assets://themes/" + name);
		}
		try {
			themenames = getImage("background");
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (String s : themenames) {
			themeArray.add("assets://background/" + s);
		}
		lv.setAdapter(new CustomAdapter());
		lv.setOnItemClickListener(this);

		if (new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png")
				.exists()) {
			path = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bm = BitmapFactory.decodeFile(path, options);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// The dialog is shown on the UI thread and dismissed there once the worker's writes are
		// done.
		final ProgressDialog pd;
		pd = new ProgressDialog(this);
		pd.setMessage("wait please!");
		pd.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// commit() writes synchronously, which is why it runs on the worker thread.
				edit.putInt("theme_no", position);
				edit.commit();
				
				// Re-tapping the current theme, or having a custom photo, skips setPhoto.
				if (KeyUtils.isPhotoSet == false) {
					if (KeyUtils.selectedThemeNo != position) {
						try {
							KeyUtils.setPhoto(getApplicationContext(), position);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Updated on every tap, whether or not setPhoto ran.
				KeyUtils.selectedThemeNo = position;
				runOnUiThread(new Runnable() {
					public void run() {

						pd.dismiss();
						Intent newintent = new Intent();
						KeyUtils.flg_lang_change = 0;
						newintent.putExtra("selected", position);
						setResult(RESULT_OK, newintent);
						// The interstitial is attempted after finish(); it only appears if one was
						// already loaded.
						finish();
						showInterstitial();
					}
				});
			}
		}).start();
	}

	/**
	 * Builds a fresh view tree on every getView call, ignoring convertView.
	 */
	class CustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return gridArray.size();
		}

		@Override
		public Object getItem(int position) {
			return gridArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LinearLayout dynamic = new LinearLayout(getApplicationContext());
			dynamic.setPadding(padding, padding, padding, padding);
			RelativeLayout rl = new RelativeLayout(getApplicationContext());
			rl.setGravity(Gravity.CENTER);

			ImageView mIcons = new ImageView(getApplicationContext());
			ImageView mainTheme = new ImageView(getApplicationContext());

			mIcons.setScaleType(ImageView.ScaleType.FIT_XY);
			mainTheme.setScaleType(ImageView.ScaleType.FIT_XY);

			mIcons.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height));
			mainTheme.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height));

			// The theme image fades in when loaded; because it is added to rl after mainTheme, it
			// draws on top of the background.
			ImageLoader.getInstance().displayImage(gridArray.get(position), mIcons,
					options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}

						@Override
						public void onLoadingFailed(String arg0,
								View arg1, FailReason arg2) {
						}

						@Override
						public void onLoadingComplete(String arg0,
								View arg1, Bitmap arg2) {
							final Animation animation = AnimationUtils
									.loadAnimation(KeyThemeActivity.this,
											android.R.anim.fade_in);
							arg1.setAnimation(animation);
							animation.start();

						}

						@Override
						public void onLoadingCancelled(String arg0,
								View arg1) {
						}
					});

			// main theme image
			if (KeyUtils.isPhotoSet == true) {
				try {
					mainTheme.setImageBitmap(bm);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				try {

					// A position past the end of themeArray throws here, is caught, and leaves
					// that row's background empty.
					ImageLoader.getInstance().displayImage(themeArray.get(position),
							mainTheme, options, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {
								}

								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {
								}

								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap arg2) {
									final Animation animation = AnimationUtils
											.loadAnimation(KeyThemeActivity.this,
													android.R.anim.fade_in);
									arg1.setAnimation(animation);
									animation.start();
								}

								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {
								}
							});
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}

			rl.addView(mainTheme);
			rl.addView(mIcons);
			ImageView img = new ImageView(getApplicationContext());
			img.setBackgroundResource(R.drawable.selectedthemeimage);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The selected row gets a top-right badge, a different border and wider padding; with
			// pad 2 that is 7 px per side.
			if (position == KeyUtils.selectedThemeNo) {
				try {
					img.setLayoutParams(params);
					rl.addView(img);
					rl.setBackgroundResource(R.drawable.white_border1);
					rl.setPadding(pad + 5, pad + 5, pad + 5, pad + 5);
				} catch (Exception IllegalStateException) {
					IllegalStateException.printStackTrace();
				}
			} else {
				try {
					rl.setBackgroundResource(R.drawable.white_border);
					rl.setPadding(pad, pad, pad, pad);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			dynamic.addView(rl);
			return dynamic;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.shareapp:
			// The share text is KeyHelper.share_string followed by KeyHelper.package_name.
			String shareBody = KeyHelper.share_string + KeyHelper.package_name;
			Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(sharingIntent);
			break;
		case R.id.moreapp:
			try {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(KeyHelper.account_string)));
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(getApplicationContext(),
						" unable to find market app", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.rateus:
			try {
				// If no app can open the URI, a toast is shown instead.
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(KeyHelper.package_name)));
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(getApplicationContext(),
						" unable to find market app", Toast.LENGTH_LONG).show();
			}
			break;
		}
		// Home returns true early; the share, more and rate cases perform their action and then
		// return the superclass result.
		return super.onOptionsItemSelected(item);

	}
}
