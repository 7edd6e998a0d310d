/*
 * Settings screen for a keyboard: it shows the current values held in static KeyUtils fields, and
 * on each change it writes the new value both to default SharedPreferences and back into the
 * matching KeyUtils field. onCreate needs a set order of calls: init first (screen metrics, the
 * preference editor, the back flag), then the checkbox and volume setup, then the height sliders
 * and color swatches, and addListner last, because the listeners use views found in the earlier
 * steps. Height sliders map positions 0..4 to pixel heights derived from the screen size, and the
 * two color pickers share the color field with displayColor, which persists the chosen color.
 */
package com.Ixnezo.bigbangkeyboardpad;

import static com.Ixnezo.bigbangkeyboardpad.KeyUtils.*;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.Ixnezo.bigbangkeyboardpad.KeyBoardcolorPicker.AmbilWarnaDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.Slider;

@SuppressLint("WrongConstant")
public class KeypadSettingActivity extends AppCompatActivity {

    CheckBox capsOnOffchk, previewOnOffchk, vibrateOnOffchk, soundOnOffchk, suggestionOnOffchk;
    Slider heightSeeker,landheightSeeker, soundVolume;
    SharedPreferences.Editor edit;
    View textColorview, previewTextColorview;
    /**
     * Color currently being edited: it is set from the theme before the picker opens, then
     * replaced by the picked value in onOk, and displayColor reads it. It only ever holds one
     * color at a time, for whichever target the last click chose.
     */
    int color = 0XFFFFFF00;
    SharedPreferences prefs;
    int defaultKeyboardHeight = 0,defaultKeyboardHeightland = 0;
    /**
     * When true (from the "backflg" extra), leaving this screen also starts KeyStartActivity.
     */
    boolean flg = false;
    /**
     * Both are raw pixel sizes from the display metrics read in init; landscapeKeyboardHeight
     * holds the width in pixels, not a height.
     */
    int landscapeKeyboardHeight = 0,screenHieght =  0;
    private AdView mBannerAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.keypad_setting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTextViewtitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTextViewtitle.setText("Setting");
        mTextViewtitle.setTypeface(KeyHelper.txtface);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // init must run first: it fills the default heights and the editor that the slider setup
        // and the listeners depend on.
        init();
        findViewByID();
        FindViewByIDs();
        // Listeners are attached only after every slider and checkbox has been found, since
        // addListner dereferences soundVolume, heightSeeker and landheightSeeker.
        addListner();

        mBannerAd = (AdView) findViewById(R.id.banner_AdView);
        // The ad is requested whatever the connection state; the check below only decides whether
        // the view takes up space.
        mBannerAd.loadAd(new AdRequest.Builder().build());

        if (isOnline()) {
            mBannerAd.setVisibility(View.VISIBLE);
        } else {
            mBannerAd.setVisibility(View.GONE);

        }

    }
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null test comes
        // first and an offline device gives false.
        return cm.getActiveNetworkInfo() !=null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    private void FindViewByIDs() {

        heightSeeker = (Slider) findViewById(R.id.sbPortraitHeightForSetting);
        // The slider's five positions 0..4 match the cases in the portrait height listener.
        heightSeeker.setValueRange(0, 4, true);
        // -1 in the shared static means no portrait height has been chosen yet; in that case a
        // starting height of one third of the screen plus 20dp is stored, and the slider shows
        // position 1.
        if (DynamicKeyboardHeight == -1) {
            try {
                DynamicKeyboardHeight = defaultKeyboardHeight + (1 * KeyUtils.DpToPx(getApplicationContext(), 20));
                heightSeeker.setValue(1, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Otherwise the slider is restored to the saved position, so the height already in
                // DynamicKeyboardHeight stays as it is.
                heightSeeker.setValue(progressDefault, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        landheightSeeker = (Slider) findViewById(R.id.sbLanscapeHeightForSetting);
        landheightSeeker.setValueRange(0, 4, true);
        // Reference landscape height: half the display width plus 20dp. If DpToPx(20) returns 60,
        // then on a display 1080 pixels wide this is 540 + 60 = 600.
        int Dynamicheightland = defaultKeyboardHeightland + (1 * KeyUtils.DpToPx(getApplicationContext(), 20));
        // An unset landscape height (-1), or one that equals the reference value, is reset to the
        // reference value and shown as position 2. Any other stored height keeps its saved slider
        // position.
        if (DynamicKeyboardHeightLandScape == -1 || DynamicKeyboardHeightLandScape == Dynamicheightland) {
            DynamicKeyboardHeightLandScape = defaultKeyboardHeightland + (1 * KeyUtils.DpToPx(getApplicationContext(), 20));
            landheightSeeker.setValue(2, true);
        } else {
            landheightSeeker.setValue(progressDefaultLand, true);
        }

        textColorview = findViewById(R.id.textColorview);
        previewTextColorview = findViewById(R.id.previewColorview);
        // mutate gives this view its own drawable state, so setting the swatch color does not
        // change other views that share the roundrect resource.
        textColorview.setBackgroundResource(R.drawable.roundrect);
        ((GradientDrawable) textColorview.getBackground().mutate()).setColor(Color.parseColor(KeyUtils.tmpthemeTextColor[selectedThemeNo]));
        previewTextColorview.setBackgroundResource(R.drawable.roundrect);
        ((GradientDrawable) previewTextColorview.getBackground().mutate()).setColor(Color.parseColor(KeyUtils.tmppreviewTextColor[selectedThemeNo]));

        findViewById(R.id.tvChooseKeyColorForSetting).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker opens on the color from themeTextColor, but the result is
                        // stored into tmpthemeTextColor by displayColor(true).
                        color = Color.parseColor(themeTextColor[selectedThemeNo]);
                        // false turns off alpha in the picker, and true routes the result to the
                        // key text color.
                        openDialog(false, true);
                    }
                });


        findViewById(R.id.tvChoosePreviewKeyColorForSetting).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        color = Color.parseColor(previewTextColor[selectedThemeNo]);
                        // false as the second argument routes the picked color to the key preview
                        // color instead.
                        openDialog(false, false);
                    }
                });

    }

    private void findViewByID() {

        capsOnOffchk = (CheckBox) findViewById(R.id.cbAutoCapitalizationForSetting);
        previewOnOffchk = (CheckBox) findViewById(R.id.cbPopupKeyPressForSetting);
        vibrateOnOffchk = (CheckBox) findViewById(R.id.cbVibrateKeyPressForSetting);
        soundOnOffchk = (CheckBox) findViewById(R.id.cbSoundKeyPressForSetting);
        suggestionOnOffchk = (CheckBox) findViewById(R.id.cbSuggetionKeyPressForSetting);
        soundVolume = (Slider) findViewById(R.id.sbSoundVolumeForSetting);

        // Each checkbox mirrors its static flag in KeyUtils as it stands when the screen opens.
        if (SuggestionView) {
            suggestionOnOffchk.setChecked(true);
        } else {
            suggestionOnOffchk.setChecked(false);
        }


        if (isSoundOn) {
            soundOnOffchk.setChecked(true);

        } else {
            soundOnOffchk.setChecked(false);
        }

        if (isVibrateOn) {

            vibrateOnOffchk.setChecked(true);
        } else {
            vibrateOnOffchk.setChecked(false);
        }

        if (isPreviewEnabled) {
            previewOnOffchk.setChecked(true);
        } else {
            previewOnOffchk.setChecked(false);
        }

        if (isCapsOn) {
            capsOnOffchk.setChecked(true);
        } else {
            capsOnOffchk.setChecked(false);
        }
        soundVolume.setValueRange(0, 100, true);
        // progress is the saved volume in the 0..100 range set on the line above.
        soundVolume.setValue(progress, true);
    }

    /**
     * Formats the shared color and stores it for the selected theme: isColor true writes the key
     * text color array under "textcolor", false writes the preview array under "previewtextcolor".
     * "%08x" gives eight hex digits, and the last six are kept, which drops alpha. For example
     * 0xFF3366CC becomes "ff3366cc", and the stored value is "#3366cc". The whole array is then
     * saved as one string with a comma after every entry, trailing one included, such as
     * "#ffffff,#3366cc,".
     */
    public void displayColor(boolean isColor ) {

        if(isColor)
        {
            String colorStr = String.format("Current color: %08x", color);
            // The prefix text does not matter: only the last six characters are used.
            tmpthemeTextColor[selectedThemeNo] = "#" + colorStr.substring(colorStr.length() - 6, colorStr.length());
            StringBuilder stringBuffer = new StringBuilder();
            for (String aSetGroupString : tmpthemeTextColor) {
                try {
                    stringBuffer.append(aSetGroupString);
                    stringBuffer.append(",");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            edit.putString("textcolor", stringBuffer.toString());
            // commit writes to storage at once, before the swatch is repainted.
            edit.commit();

            ((GradientDrawable) textColorview.getBackground()).setColor(Color.parseColor(tmpthemeTextColor[selectedThemeNo]));
        }
        else
        {
            String colorStr = String.format("Current color: %08x", color);
            tmppreviewTextColor[selectedThemeNo] = "#" + colorStr.substring(colorStr.length() - 6, colorStr.length());
            StringBuilder stringBuffer = new StringBuilder();
            for (String aSetGroupString : tmppreviewTextColor) {
                try {
                    stringBuffer.append(aSetGroupString);
                    stringBuffer.append(",");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            edit.putString("previewtextcolor", stringBuffer.toString());
            edit.commit();

            ((GradientDrawable) previewTextColorview.getBackground()).setColor(Color.parseColor(tmppreviewTextColor[selectedThemeNo]));
        }

    }

    @Override
    public void onBackPressed() {

        // The launcher activity is started before super finishes this one; FLAG_ACTIVITY_NEW_TASK
        // is set because the intent is built from the application context.
        if (flg) {
            Intent intent = new Intent(getApplicationContext(), KeyStartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        super.onBackPressed();

    }

    private void init() {

        final Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Default portrait height is one third of the screen height. For example, 1920 pixels
        // gives 640.
        defaultKeyboardHeight = displayMetrics.heightPixels / 3;
        // Default landscape height is half of the display width as measured at this moment, so it
        // depends on the orientation when the screen opens.
        defaultKeyboardHeightland = displayMetrics.widthPixels / 2;
        landscapeKeyboardHeight = displayMetrics.widthPixels;
        screenHieght = displayMetrics.heightPixels;

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        edit = prefs.edit();
        try {
            // When there are no extras, getExtras() returns null, and the resulting exception is
            // caught here, which leaves flg false.
            flg = getIntent().getExtras().getBoolean("backflg");
        } catch (Exception e) {
            flg = false;
            e.printStackTrace();
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private void addListner() {


        TextView tvSuggetionpress = (TextView) findViewById(R.id.tvSuggetionKeyPressForSetting);
        // Tapping the label flips its checkbox. The new state is committed under
        // "suggestionEnable" and copied into KeyUtils, so the change takes effect without a
        // reload; the four listeners below follow the same steps with their own keys.
        tvSuggetionpress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (suggestionOnOffchk.isChecked()) {
                    suggestionOnOffchk.setChecked(false);
                } else {

                    suggestionOnOffchk.setChecked(true);
                }
                edit.putBoolean("suggestionEnable", suggestionOnOffchk.isChecked());
                edit.commit();
                KeyUtils.SuggestionView = suggestionOnOffchk.isChecked();

            }
        });

        TextView tvsoundpress = (TextView) findViewById(R.id.tvSoundKeyPressForSetting);
        tvsoundpress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (soundOnOffchk.isChecked()) {
                    soundOnOffchk.setChecked(false);
                } else {
                    soundOnOffchk.setChecked(true);
                }
                edit.putBoolean("soundEnable", soundOnOffchk.isChecked());
                edit.commit();

                KeyUtils.isSoundOn = soundOnOffchk.isChecked();
            }
        });

        TextView tvvibratepress = (TextView) findViewById(R.id.tvVibrateKeyPressForSetting);
        tvvibratepress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (vibrateOnOffchk.isChecked()) {
                    vibrateOnOffchk.setChecked(false);
                } else {
                    vibrateOnOffchk.setChecked(true);
                }
                edit.putBoolean("vibEnable", vibrateOnOffchk.isChecked());
                edit.commit();
                KeyUtils.isVibrateOn = vibrateOnOffchk.isChecked();
            }
        });


        TextView tvpreviewpress = (TextView) findViewById(R.id.tvPopupKeyPressForSetting);
        tvpreviewpress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (previewOnOffchk.isChecked()) {
                    previewOnOffchk.setChecked(false);
                } else {
                    previewOnOffchk.setChecked(true);
                }
                edit.putBoolean("prevEnable", previewOnOffchk.isChecked());
                edit.commit();
                KeyUtils.isPreviewEnabled = previewOnOffchk.isChecked();

            }
        });

        TextView tvcapspress = (TextView) findViewById(R.id.tvAutoCapitalizationForSetting);
        tvcapspress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (capsOnOffchk.isChecked()) {
                    capsOnOffchk.setChecked(false);
                } else {
                    capsOnOffchk.setChecked(true);
                }
                edit.putBoolean("capsEnable", capsOnOffchk.isChecked());
                edit.commit();
                KeyUtils.isCapsOn = capsOnOffchk.isChecked();

            }
        });


        // Stores the slider's 0..100 value and derives a 0..1 volume from it. For example, 75
        // gives mFxVolume 0.75, saved as "soundLevel" next to "progress".
        soundVolume.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {

            @Override
            public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
                progress = newValue;
                mFxVolume = progress / 100f;
                edit.putInt("progress", progress);
                edit.putFloat("soundLevel", mFxVolume);
                edit.commit();
            }
        });

        // Slider positions 0..4 map to preset portrait keyboard heights
        heightSeeker.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {

            @Override
            public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
                // Positions 2 to 4 subtract a fixed dp margin from the full screen height, so a
                // higher position leaves a smaller margin and gives a taller keyboard. If
                // DpToPx(350) returns 1050 on a 1920 pixel screen, position 2 gives 870 pixels.
                if(newValue != 0)
                {
                    switch (newValue) {
                        case 1:
                            DynamicKeyboardHeight = defaultKeyboardHeight;
                            break;
                        case 2:
                            DynamicKeyboardHeight =  screenHieght - KeyUtils.DpToPx(getApplicationContext(), 350);
                            break;
                        case 3:
                            DynamicKeyboardHeight =  screenHieght - KeyUtils.DpToPx(getApplicationContext(), 280);
                            break;
                        case 4:
                            DynamicKeyboardHeight =  screenHieght - KeyUtils.DpToPx(getApplicationContext(), 240);
                            break;
                        default:
                            DynamicKeyboardHeight = defaultKeyboardHeight;
                            break;
                    }

                }
                else
                {
                    // Position 0 uses (screen height minus 140dp) divided by 2.5. If DpToPx(140)
                    // returns 420 on a 1920 pixel screen, that is 1500 / 2.5 = 600 pixels.
                    double res = (screenHieght - KeyUtils.DpToPx(getApplicationContext(), 140)) ;
                    DynamicKeyboardHeight =  (int) (res / 2.5);
                }
                // Both the height and the slider position are saved, so when the screen reopens
                // FindViewByIDs can put the slider back where it was.
                KeyUtils.progressDefault = newValue;
                edit.putInt("keyboardHeight", DynamicKeyboardHeight);
                edit.putInt("progressDefault", newValue);
                edit.commit();

            }
        });

        // Slider positions 0..4 map to preset landscape keyboard heights
        landheightSeeker.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {

            @Override
            public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
                if(newValue != 0)
                {
                    switch (newValue) {
                        case 1:
                            // newValue is always 1 in this case, so the height is the landscape
                            // default minus 15dp.
                            DynamicKeyboardHeightLandScape = defaultKeyboardHeightland  - (newValue * KeyUtils.DpToPx(getApplicationContext(), 15));
                            break;
                        case 2:
                            DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
                            break;
                        case 3:
                            // Positions 3 and 4 start from the full display width, not half of it,
                            // minus 135dp or 115dp.
                            DynamicKeyboardHeightLandScape =  landscapeKeyboardHeight - KeyUtils.DpToPx(getApplicationContext(), 135);
                            break;
                        case 4:
                            DynamicKeyboardHeightLandScape =  landscapeKeyboardHeight - KeyUtils.DpToPx(getApplicationContext(), 115);
                            break;
                        default:
                            DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
                            break;
                    }

                }
                else
                {
                    // Position 0 is the landscape default minus 20dp, which makes it lower than
                    // position 1, which takes off only 15dp.
                    DynamicKeyboardHeightLandScape = defaultKeyboardHeightland - (1 * KeyUtils.DpToPx(getApplicationContext(), 20));
                }
                KeyUtils.progressDefaultLand = newValue;
                edit.putInt("keyboardHeightLand", DynamicKeyboardHeightLandScape);
                edit.putInt("progressDefaultLand", newValue);
                edit.commit();

            }
        });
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

    public void openDialog(boolean supportsAlpha,final boolean isColor) {
        // The picker opens on the current value of the color field; the boolean tells the callback
        // which color array displayColor should update.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color1) {
                // color is the color selected by the user.
                Toast.makeText(getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
                // The picked value is copied into the shared field before displayColor runs,
                // because displayColor reads color rather than taking it as an argument.
                color = color1;
                displayColor(isColor);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // cancel was selected by the user
            }

        });
        dialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home-as-up is handled like the back key, so the backflg jump to KeyStartActivity applies
        // here too.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.shareapp) {

            // The share text is the share string followed by the package name, sent as plain text
            // to any app that accepts ACTION_SEND.
            String shareBody = KeyHelper.share_string + KeyHelper.package_name;
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(sharingIntent);

        } else if (id == R.id.moreapp) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(KeyHelper.account_string)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.rateus) {
            try {
                // Rating opens the package_name string as a URI; the toast is shown when no app
                // can handle it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(KeyHelper.package_name)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        // Menu items other than home fall through to the superclass after their action.
        return super.onOptionsItemSelected(item);
    }
}
