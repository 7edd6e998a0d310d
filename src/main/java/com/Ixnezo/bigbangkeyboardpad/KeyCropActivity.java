/*
 * Lets the user position a chosen photo under a fixed, keyboard-sized window and saves that window
 * as the keyboard background. bindView loads the image from KeyChooseImageActivity.mFileTemp,
 * picks portrait or landscape from the "flg" extra, and initCropArea draws the masked overlay and
 * stores the window in rect. The touch listener drags, pinch-zooms and rotates the image through a
 * shared Matrix. The Crop menu item snapshots the ImageView, cuts out rect and hands it to
 * saveImage, which writes the PNG files off the main thread. saveImage then deletes the temp file,
 * schedules a repeating notification alarm, records flags in preferences and finishes with
 * RESULT_OK.
 */
package com.Ixnezo.bigbangkeyboardpad;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

@SuppressLint({"WrongConstant"})
public class KeyCropActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView ivBG;
    // Crop window in overlay-bitmap pixels, set by initCropArea; onOptionsItemSelected reuses the
    // same coordinates to cut the ImageView snapshot, so it must be set before Crop is chosen.
    RectF rect;
    RelativeLayout rlContent;
    float oldRotation = 0.0f;
    // Chosen in bindView from the "flg" extra; decides which files saveImage writes and whether
    // KeyUtils.isPhotoSet is set.
    boolean ispotraitImage = true;
    // matrix is the transform shown on ivBG; savedMatrix holds it at the start of each gesture, so
    // every move recomputes from that base instead of compounding per event.
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    // Gesture modes as plain ints where only their distinctness matters; mode starts as DRAG, so a
    // move before any down event translates.
    int NONE = 5;
    int DRAG = 6;
    int ZOOM = 7;
    int mode = this.DRAG;
    // start is the first finger's down position for drag offsets; mid, oldDist and oldRotation are
    // captured when a second finger lands and serve as the pivot and baselines for zoom and
    // rotation.
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1.0f;
    // Set when a second pointer goes down and cleared on any up; ACTION_MOVE only rotates while it
    // is non-null.
    float[] lastEvent = null;
    float newRot = 0.0f;

    // Saves the cropped bitmap on a background thread behind a non-cancelable progress dialog;
    // onPreExecute and onPostExecute run on the main thread, so the UI, alarm and preference work
    // happens there.
    class saveImage extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;
        Bitmap bmp;

        public saveImage(Bitmap bmp) {
            this.bmp = bmp;
        }

        protected void onPreExecute() {
            this.pd = new ProgressDialog(KeyCropActivity.this);
            this.pd.setMessage("Saving...");
            this.pd.setCancelable(false);
            this.pd.show();
            super.onPreExecute();
        }

        protected Void doInBackground(Void... params) {
            try {
                File pfile = new File(KeyCropActivity.this.getFilesDir().getAbsolutePath() + "/keyboard_image.png");
                File lfile = new File(KeyCropActivity.this.getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");

                // Portrait saves to both files: the unscaled bitmap first, then a possibly
                // width-scaled copy as the landscape image. Landscape writes only the landscape file.
                if (KeyCropActivity.this.ispotraitImage) {
                    try (FileOutputStream out = new FileOutputStream(pfile)) {
                        this.bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    // When a photo was set before, the landscape copy is stretched or squeezed
                    // horizontally to KeyUtils.h pixels wide at the same height, e.g. a 1080x600
                    // crop with h 1920 becomes 1920x600. A scaling failure returns early with only
                    // the portrait file written, and onPostExecute still runs.
                    if (KeyUtils.isPhotoSet) {
                        try {
                            if (KeyUtils.h != 0) {
                                this.bmp = Bitmap.createScaledBitmap(this.bmp, KeyUtils.h, this.bmp.getHeight(), false);
                            }
                        } catch (Exception e) {
                            return null;
                        }
                    }
                    try (FileOutputStream out = new FileOutputStream(lfile)) {
                        this.bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                } else {
                    // Landscape applies the same width rule whenever KeyUtils.h is non-zero,
                    // without checking isPhotoSet.
                    if (KeyUtils.h != 0) this.bmp = Bitmap.createScaledBitmap(this.bmp, KeyUtils.h, this.bmp.getHeight(), false);
                    try (FileOutputStream out = new FileOutputStream(lfile)) {
                        this.bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                }
            } catch (IOException e) {
                // A write failure is only logged; onPostExecute still deletes the temp file, sets
                // the flags and finishes.
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            // The source photo is deleted once the crop has been handed off and written.
            if (KeyChooseImageActivity.mFileTemp.exists()) {
                KeyChooseImageActivity.mFileTemp.delete();
            }
            if (KeyCropActivity.this.ispotraitImage) {
                // Only a portrait save sets the static flag, which makes later portrait saves
                // scale the landscape copy; the stored "isPhotoSet" preference below is set for
                // both orientations.
                KeyUtils.isPhotoSet = true;
            }
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(KeyCropActivity.this.getApplicationContext()).edit();
            // Request code 0 with FLAG_CANCEL_CURRENT, plus the cancel call, replaces any earlier
            // alarm for the same service intent, so repeated saves leave a single schedule.
            PendingIntent pi = PendingIntent.getService(KeyCropActivity.this.getApplicationContext(), 0, new Intent(KeyCropActivity.this.getApplicationContext(), KeyShowNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) KeyCropActivity.this.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pi);
            Calendar cal = Calendar.getInstance();
            // The first alarm fires seven days later (KeyUtils.sevendayMillisecond), at the
            // configured hour, minute and second, and then repeats every day.
            cal.setTimeInMillis(System.currentTimeMillis() + KeyUtils.sevendayMillisecond);
            // CurrentMiliSeconds records the moment of saving, not the alarm time.
            editor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            cal.set(Calendar.HOUR_OF_DAY, KeyUtils.HourNotification);
            cal.set(Calendar.MINUTE, KeyUtils.MinuteNotification);
            cal.set(Calendar.SECOND, KeyUtils.SecondNotification);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
            editor.putBoolean("isPhotoSet", true);
            editor.putBoolean("fiveMinNoti", true);
            // commit writes synchronously on the main thread before the activity finishes.
            editor.commit();
            this.pd.dismiss();
            // Returns RESULT_OK to the caller before closing.
            KeyCropActivity.this.setResult(RESULT_OK);
            KeyCropActivity.this.finish();
            super.onPostExecute(result);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboard_crop);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv_toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tv_toolbar_title.setText(R.string.app_name);
        tv_toolbar_title.setTypeface(KeyHelper.txtface);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        bindView();
        addListner();
    }

    // Writes the midpoint of the first two pointers into point for use as the zoom pivot; like
    // rotation and spacing, it needs at least two pointers.
    public static void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }

    // Orientation 2 selects keyboard_height and any other value land_keyboard_height. The window
    // spans the full width and is centred vertically in the overlay bitmap, which is KeyUtils.w by
    // KeyUtils.h when both are positive, else the screen size. Example: screen height 1920 and
    // height 600 give top 960 - 300 = 660 and bottom 1260, with integer halving.
    private void initCropArea(int orientation) {
        int height = (int) (orientation == 2 ? getResources().getDimension(R.dimen.keyboard_height) : getResources().getDimension(R.dimen.land_keyboard_height));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        Bitmap bitmap = null;
        this.rect = null;
        if (KeyUtils.w <= 0 || KeyUtils.h <= 0) {
            bitmap = Bitmap.createBitmap(width, screenHeight, Bitmap.Config.ARGB_8888);
            this.rect = new RectF(0.0f, (screenHeight / 2) - (height / 2), width, (screenHeight / 2) + (height / 2));
        } else {
            try {
                bitmap = Bitmap.createBitmap(KeyUtils.w, KeyUtils.h, Bitmap.Config.ARGB_8888);
                this.rect = new RectF(0.0f, (KeyUtils.h / 2) - (height / 2), KeyUtils.w, (KeyUtils.h / 2) + (height / 2));
            } catch (Exception e) {
                bitmap = Bitmap.createBitmap(width, screenHeight, Bitmap.Config.ARGB_8888);
                this.rect = new RectF(0.0f, (screenHeight / 2) - (height / 2), width, (screenHeight / 2) + (height / 2));
            }
        }
        Canvas mCanvas = new Canvas(bitmap);
        // The background is always scaled to the screen size, even when the bitmap uses the
        // KeyUtils size, so any area beyond the screen stays transparent.
        mCanvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.main_bg), width, screenHeight, false), 0.0f, 0.0f, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // CLEAR erases the window's pixels to transparent instead of painting over them; the
        // Xfermode is then removed so the white 2px border can be stroked on the same rect.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCanvas.drawRect(this.rect, paint);
        mCanvas.drawRoundRect(this.rect, 3.0f, 3.0f, paint);
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2.0f);
        mCanvas.drawRect(this.rect, paint);
        this.rlContent = (RelativeLayout) findViewById(R.id.rlHeaderForActivityCrop);
        this.rlContent.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    // Angle in degrees of the line from pointer 1 to pointer 0, from atan2 in the range -180 to
    // 180; ACTION_MOVE rotates by the change from oldRotation, e.g. 30 to 45 rotates by 15
    // degrees.
    public static float rotation(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    // Euclidean distance between the first two pointers, e.g. offsets of 3 and 4 give 5.
    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    public void onClick(View view) {
        view.getId();
    }

    private void bindView() {
        // The photo is decoded before the crop area is built; the intent must carry extras, since
        // getExtras() is read directly, and a true "flg" means landscape.
        Bitmap bitmap = BitmapFactory.decodeFile(KeyChooseImageActivity.mFileTemp.getAbsolutePath());
        this.ivBG = (ImageView) findViewById(R.id.ivMainForActivityCrop);
        if (getIntent().getExtras().getBoolean("flg")) {
            this.ispotraitImage = false;
            initCropArea(3);
        } else {
            this.ispotraitImage = true;
            initCropArea(2);
        }
        this.ivBG.setImageBitmap(bitmap);
    }

    private void addListner() {
        this.ivBG.setOnTouchListener(this.touch);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_preview, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.Crop) {
            this.ivBG.setDrawingCacheEnabled(true);
            // The drawing cache renders ivBG with its current matrix, and the copy is taken before
            // the cache is disabled and released. The crop reuses rect's overlay coordinates as
            // snapshot pixels, and Bitmap.createBitmap throws if that rect extends past the
            // snapshot.
            Bitmap b = Bitmap.createBitmap(this.ivBG.getDrawingCache());
            this.ivBG.setDrawingCacheEnabled(false);
            new saveImage(Bitmap.createBitmap(b, (int) this.rect.left, (int) this.rect.top, (int) (this.rect.right - this.rect.left), (int) (this.rect.bottom - this.rect.top))).execute();
        }
        // Crop also falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    public View.OnTouchListener touch = new View.OnTouchListener() {
        @SuppressLint({"ClickableViewAccessibility"})
        public boolean onTouch(View v, MotionEvent event) {
            ImageView view = (ImageView) v;
            // Masking drops the pointer index, so the secondary-pointer down and up events are
            // recognised.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Each new gesture starts from the current matrix and the finger's position,
                    // and mode returns to DRAG.
                    KeyCropActivity.this.savedMatrix.set(KeyCropActivity.this.matrix);
                    KeyCropActivity.this.start.set(event.getX(), event.getY());
                    KeyCropActivity.this.mode = KeyCropActivity.this.DRAG;
                    KeyCropActivity.this.lastEvent = null;
                    break;
                case MotionEvent.ACTION_UP:
                    KeyCropActivity.this.mode = KeyCropActivity.this.NONE;
                    KeyCropActivity.this.lastEvent = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    try {
                        if (KeyCropActivity.this.mode != KeyCropActivity.this.DRAG) {
                            // Zooms and rotates only with exactly two pointers; with three or
                            // more, the move leaves the matrix unchanged.
                            if (KeyCropActivity.this.mode == KeyCropActivity.this.ZOOM && event.getPointerCount() == 2) {
                                try {
                                    float newDist = KeyCropActivity.spacing(event);
                                    // Starting from savedMatrix makes scale and rotation absolute
                                    // for the gesture: a newDist of 300 against an oldDist of 200
                                    // gives scale 1.5 about mid, however many moves came before.
                                    KeyCropActivity.this.matrix.set(KeyCropActivity.this.savedMatrix);
                                    // Distances of 10 pixels or less skip scaling, so
                                    // near-coincident fingers never produce a tiny scale factor.
                                    if (newDist > 10.0f) {
                                        try {
                                            float scale = newDist / KeyCropActivity.this.oldDist;
                                            KeyCropActivity.this.matrix.postScale(scale, scale, KeyCropActivity.this.mid.x, KeyCropActivity.this.mid.y);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (KeyCropActivity.this.lastEvent != null) {
                                        try {
                                            KeyCropActivity.this.newRot = KeyCropActivity.rotation(event);
                                            // Rotation pivots on the view centre, not mid, and is
                                            // applied after the scale.
                                            KeyCropActivity.this.matrix.postRotate(KeyCropActivity.this.newRot - KeyCropActivity.this.oldRotation, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                                            // zoom and rotation applied, skip the drag translation
                                            break;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only a one-finger drag moves the image; after a pinch the remaining
                    // finger leaves the zoom and rotation as they are.
                    if (KeyCropActivity.this.mode != KeyCropActivity.this.DRAG) {
                        break;
                    }
                    // Translation is the finger's total offset from start applied to savedMatrix,
                    // e.g. start (100,200) and now (130,180) move the image by (30,-20).
                    KeyCropActivity.this.matrix.set(KeyCropActivity.this.savedMatrix);
                    KeyCropActivity.this.matrix.postTranslate(event.getX() - KeyCropActivity.this.start.x, event.getY() - KeyCropActivity.this.start.y);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Captures the pinch baselines and saves the current matrix as their base;
                    // from here on, moves run in ZOOM mode.
                    KeyCropActivity.this.oldDist = KeyCropActivity.spacing(event);
                    KeyCropActivity.this.savedMatrix.set(KeyCropActivity.this.matrix);
                    KeyCropActivity.midPoint(KeyCropActivity.this.mid, event);
                    KeyCropActivity.this.mode = KeyCropActivity.this.ZOOM;
                    KeyCropActivity.this.lastEvent = new float[4];
                    KeyCropActivity.this.lastEvent[0] = event.getX(0);
                    KeyCropActivity.this.lastEvent[1] = event.getX(1);
                    KeyCropActivity.this.lastEvent[2] = event.getY(0);
                    KeyCropActivity.this.lastEvent[3] = event.getY(1);
                    KeyCropActivity.this.oldRotation = KeyCropActivity.rotation(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting either finger ends the gesture, and mode stays NONE until the next
                    // ACTION_DOWN.
                    KeyCropActivity.this.mode = KeyCropActivity.this.NONE;
                    KeyCropActivity.this.lastEvent = null;
                    break;
            }
            // The matrix is applied after every event, even unhandled ones, and returning true
            // keeps later move and up events coming; ImageView only draws with this matrix when
            // its scale type is MATRIX.
            view.setImageMatrix(KeyCropActivity.this.matrix);
            return true;
        }
    };
}
