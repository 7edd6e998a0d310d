/*
 * Builds the dialog's content in code: a swatch and three seek bars for hue, saturation and value,
 * plus a fourth for alpha when asked, each seeded from the starting colour. One shared change
 * listener rereads every bar into hsv and alpha and repaints the swatch, so those fields always
 * hold what the bars show. OK hands getColor() to the listener, while the Cancel button and a
 * dismissal by back or outside touch both call onCancel. The constructor only builds the
 * AlertDialog; show() displays it.
 */
package com.Ixnezo.bigbangkeyboardpad.KeyBoardcolorPicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

// Colour picker: hue, saturation, value (and alpha) sliders under a swatch of the colour.
public class AmbilWarnaDialog {
	public interface OnAmbilWarnaListener {
		void onOk(AmbilWarnaDialog dialog, int color);

		void onCancel(AmbilWarnaDialog dialog);
	}

	private final AlertDialog dialog;
	private final View swatch;
	/**
	 * Slot 3 stays null without alpha support, which the change listener checks before reading it.
	 */
	private final SeekBar[] bars = new SeekBar[4];
	private final float[] hsv = new float[3];
	private int alpha;

	public AmbilWarnaDialog(Context context, int color, boolean supportsAlpha, final OnAmbilWarnaListener listener) {
		Color.colorToHSV(color, hsv);
		alpha = supportsAlpha ? Color.alpha(color) : 255;
		// 16 dp in pixels, e.g. 32 at density 2, giving a 96 px swatch and 64 px bars.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		swatch = new View(context);
		layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
		int[] max = {360, 100, 100, 255};
		// Hue is in whole degrees and saturation and value in percent, e.g. Color.GREEN gives hsv
		// {120, 1, 1} and progress {120, 100, 100, 255}; rounding can shift the colour slightly
		// from the one passed in.
		int[] value = {Math.round(hsv[0]), Math.round(hsv[1] * 100), Math.round(hsv[2] * 100), alpha};
		SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				hsv[0] = bars[0].getProgress();
				hsv[1] = bars[1].getProgress() / 100f;
				hsv[2] = bars[2].getProgress() / 100f;
				if (bars[3] != null) {
					alpha = bars[3].getProgress();
				}
				swatch.setBackgroundColor(getColor());
			}

			public void onStartTrackingTouch(SeekBar bar) {
			}

			public void onStopTrackingTouch(SeekBar bar) {
			}
		};
		for (int i = 0; i < (supportsAlpha ? 4 : 3); i++) {
			bars[i] = new SeekBar(context);
			bars[i].setMax(max[i]);
			// Progress is set before the listener is attached, so no callback fires while later
			// bars are still null.
			bars[i].setProgress(value[i]);
			bars[i].setOnSeekBarChangeListener(change);
			layout.addView(bars[i], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 2));
		}
		bars[0].setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}));
		swatch.setBackgroundColor(getColor());
		dialog = new AlertDialog.Builder(context).setView(layout)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onOk(AmbilWarnaDialog.this, getColor());
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onCancel(AmbilWarnaDialog.this);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface d) {
						listener.onCancel(AmbilWarnaDialog.this);
					}
				}).create();
	}

	private int getColor() {
		return Color.HSVToColor(alpha, hsv);
	}

	public void show() {
		dialog.show();
	}
}
