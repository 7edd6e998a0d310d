/*
 * Draws key labels on top of the framework's own keyboard rendering and shows a key preview popup
 * on press and long press. Font, text colours, preview layout and popup position all come from
 * shared KeyUtils state: CurrentLang, selectedThemeNo, CurrentFontStyle and the landscape height
 * values. init() sets up both paints from the constructors. onDraw() caches the key list, which
 * pressEvent() and onLongPress() read, so neither finds keys before the first draw. The single
 * popup field is shared by both preview methods and by dismissPreviewPopUp(), so at most one
 * preview is showing.
 */
package com.Ixnezo.bigbangkeyboardpad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources.NotFoundException;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

@SuppressLint("WrongConstant")
public class KeyMyKeyboardView extends KeyboardView {
	Context context;
	/**
	 * Set in onDraw to the top edge of the key whose primary code is -4; that key gets no label
	 * drawn here.
	 */
	int y;

	/**
	 * Hint strings taken in order by the counter i in onDraw. Keys skipped before the counter
	 * advances take no entry, so the first drawn letter key gets "1", the eleventh gets "@", and
	 * keys after the 26th get none.
	 */
	String[] numbers = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
			"@", "#", "$", "&", "*", "-", "+", "(", ")", "!", "\"", "'", ":",
			";", "/", "?" };

	String[] colorData = { "#FCFCFC", "#FFFFFFFF", "#DDDDDD", "#FFFFFFFF",
			"#FFFFFFFF", "#FFFFFFFF", "#FFFFFF", "#FFFFFF", "#FCFCFC" };

	/**
	 * Indexed by KeyUtils.selectedThemeNo, so a theme number outside 0..8 throws when a preview is
	 * inflated.
	 */
	int[] previewRes = { R.layout.preview, R.layout.preview1, R.layout.preview2,
			R.layout.preview3, R.layout.preview4, R.layout.preview5,
			R.layout.preview6, R.layout.preview7, R.layout.preview8 };

	/**
	 * Both lists are reloaded from the same getKeys() call on every draw and stay null until the
	 * first one; totalkey is only read for its size in onLongPress.
	 */
	List<Key> totalkey = null;
	List<Key> keys = null;

	/**
	 * Size of the last key labelled in onDraw, used by onTouchEvent as the distance a drag must
	 * cover to close the preview.
	 */
	int keywidth = 0;
	int KeyHeight = 0;

	/**
	 * paint draws the small corner hints and newpaint the main labels; fontstyle stays null when
	 * CurrentFontStyle is 0 or the asset fails to load.
	 */
	Paint paint = new Paint();
	Typeface fontstyle = null;
	Paint newpaint = new Paint();

	/**
	 * Non-null only while a preview is showing; every show path dismisses first, so a new window
	 * is built each time.
	 */
	PopupWindow popup = null;

	public KeyMyKeyboardView(Context context) {
		super(context, null);
		this.context = context;
		init();
	}

	public KeyMyKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Language indices whose 33-key layout gets corner hints and whose long press types the key's
	 * first popup character.
	 */
	private boolean hasSmallChar() {
		return (KeyUtils.CurrentLang == 0 || KeyUtils.CurrentLang == 1
				|| KeyUtils.CurrentLang == 2 || KeyUtils.CurrentLang == 5
				|| KeyUtils.CurrentLang == 6 || KeyUtils.CurrentLang == 7
				|| KeyUtils.CurrentLang == 9 || KeyUtils.CurrentLang == 13
				|| KeyUtils.CurrentLang == 15 || KeyUtils.CurrentLang == 18
				|| KeyUtils.CurrentLang == 19 || KeyUtils.CurrentLang == 20
				|| KeyUtils.CurrentLang == 22 || KeyUtils.CurrentLang == 24
				|| KeyUtils.CurrentLang == 25 || KeyUtils.CurrentLang == 28
				|| KeyUtils.CurrentLang == 29 || KeyUtils.CurrentLang == 30
				|| KeyUtils.CurrentLang == 34 || KeyUtils.CurrentLang == 36
				|| KeyUtils.CurrentLang == 41 || KeyUtils.CurrentLang == 42
				|| KeyUtils.CurrentLang == 43 || KeyUtils.CurrentLang == 45);
	}

	/**
	 * Language indices whose labels keep the configured font; the others are drawn in bold by the
	 * early path in onDraw. The preview methods test the same set to choose their typeface.
	 */
	private boolean isdrawText() {
		if (KeyUtils.CurrentLang == 0 || KeyUtils.CurrentLang == 1
				|| KeyUtils.CurrentLang == 2 || KeyUtils.CurrentLang == 5
				|| KeyUtils.CurrentLang == 6 || KeyUtils.CurrentLang == 7
				|| KeyUtils.CurrentLang == 8 || KeyUtils.CurrentLang == 9
				|| KeyUtils.CurrentLang == 10 || KeyUtils.CurrentLang == 11
				|| KeyUtils.CurrentLang == 12 || KeyUtils.CurrentLang == 18
				|| KeyUtils.CurrentLang == 19 || KeyUtils.CurrentLang == 20
				|| KeyUtils.CurrentLang == 24 || KeyUtils.CurrentLang == 25
				|| KeyUtils.CurrentLang == 26 || KeyUtils.CurrentLang == 28
				|| KeyUtils.CurrentLang == 29 || KeyUtils.CurrentLang == 30
				|| KeyUtils.CurrentLang == 33 || KeyUtils.CurrentLang == 34
				|| KeyUtils.CurrentLang == 35 || KeyUtils.CurrentLang == 36
				|| KeyUtils.CurrentLang == 42) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Uses the base theme colour when it matches the tmp entry ignoring case, otherwise the tmp
	 * entry; Color.parseColor throws IllegalArgumentException on a string it can't read.
	 */
	private void setKeyboardTextColor(Paint paint) {
		if (KeyUtils.themeTextColor[KeyUtils.selectedThemeNo]
				.equalsIgnoreCase(KeyUtils.tmpthemeTextColor[KeyUtils.selectedThemeNo])) {
			paint.setColor(Color
					.parseColor(KeyUtils.themeTextColor[KeyUtils.selectedThemeNo]));
		} else {
			paint.setColor(Color
					.parseColor(KeyUtils.tmpthemeTextColor[KeyUtils.selectedThemeNo]));
		}
	}

	private void setPreviewTextColor(TextView preview) {
		if (KeyUtils.previewTextColor[KeyUtils.selectedThemeNo]
				.equalsIgnoreCase(KeyUtils.tmppreviewTextColor[KeyUtils.selectedThemeNo])) {
			preview.setTextColor(Color
					.parseColor(KeyUtils.previewTextColor[KeyUtils.selectedThemeNo]));
		} else {
			preview.setTextColor(Color
					.parseColor(KeyUtils.tmppreviewTextColor[KeyUtils.selectedThemeNo]));
		}
	}

	/**
	 * Builds a fresh preview showing character c, 40 px wider than the key and 30 px taller, and
	 * places it relative to KeyUtils.commonView.
	 */
	private void showLongPressPreviewPopup(Key k, char c) {
		Log.d("tag", "showLongPressPreviewPopup");
		dismissPreviewPopUp();
		LayoutInflater layoutinflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView preview = (TextView) layoutinflater.inflate(
				previewRes[KeyUtils.selectedThemeNo], null, false);

		setPreviewTextColor(preview);
		preview.setText(c + "");

		if (KeyUtils.CurrentLang == 0 || KeyUtils.CurrentLang == 1
				|| KeyUtils.CurrentLang == 2 || KeyUtils.CurrentLang == 5
				|| KeyUtils.CurrentLang == 6 || KeyUtils.CurrentLang == 7
				|| KeyUtils.CurrentLang == 8 || KeyUtils.CurrentLang == 9
				|| KeyUtils.CurrentLang == 10 || KeyUtils.CurrentLang == 11
				|| KeyUtils.CurrentLang == 12 || KeyUtils.CurrentLang == 18
				|| KeyUtils.CurrentLang == 19 || KeyUtils.CurrentLang == 20
				|| KeyUtils.CurrentLang == 24 || KeyUtils.CurrentLang == 25
				|| KeyUtils.CurrentLang == 26 || KeyUtils.CurrentLang == 28
				|| KeyUtils.CurrentLang == 29 || KeyUtils.CurrentLang == 30
				|| KeyUtils.CurrentLang == 33 || KeyUtils.CurrentLang == 34
				|| KeyUtils.CurrentLang == 35 || KeyUtils.CurrentLang == 36
				|| KeyUtils.CurrentLang == 42) {
			preview.setTypeface(fontstyle);
		} else {
			preview.setTypeface(Typeface.DEFAULT_BOLD);
		}
		// dismissPreviewPopUp() has just set popup to null, so this branch runs on every call.
		if (popup == null) {
			popup = new PopupWindow(preview, k.width + 10 + 30, k.height + 30);
			popup.setTouchable(false);
		}
		int xPos = 0, yPos = 0;

		// Portrait puts the preview one key height above the key. Landscape puts it below the key
		// when KeyUtils.w is at least 480, otherwise above. Example: with k.y 100 and k.height 50
		// in the taller landscape case, 100 + 50 / 2.5 gives 120.0, so yPos is 120.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			xPos = k.x - 10;
			yPos = k.y - k.height;
		} else {
			xPos = k.x - 10;
			if (KeyUtils.w >= 480) {
				if (KeyUtils.DynamicKeyboardHeightLandScape == -1) {
					yPos = k.y + k.height + KeyUtils.DpToPx(context, 20);
				} else if (KeyUtils.DynamicKeyboardHeightLandScape < KeyUtils.checkheight) {
					yPos = k.y + k.height + KeyUtils.DpToPx(context, 28);
				} else if (KeyUtils.DynamicKeyboardHeightLandScape > KeyUtils.checkheight) {
					yPos = (int) ((double) k.y + k.height / 2.5);
				} else {
					yPos = k.y + k.height + KeyUtils.DpToPx(context, 20);
				}
			} else {
				if (KeyUtils.DynamicKeyboardHeightLandScape == -1) {
					yPos = k.y - k.height;
				} else if (KeyUtils.DynamicKeyboardHeightLandScape < KeyUtils.checkheight) {
					yPos = k.y - k.height;
				} else if (KeyUtils.DynamicKeyboardHeightLandScape > KeyUtils.checkheight) {
					yPos = k.y - k.height;
				} else {
					yPos = k.y - k.height;
				}
			}
		}
		// While the template panel is visible, the preview is moved 100 dp down.
		if (KeySimpleIME.isTempleteVisible) {
			yPos = yPos + KeyUtils.DpToPx(context, 100);
		}
		popup.showAtLocation(KeyUtils.commonView, Gravity.NO_GRAVITY, xPos, yPos);
	}

	/**
	 * Same placement rules as the long-press preview, but the window is only 10 px wider than the
	 * key and shows the key's label, which must be non-null.
	 */
	private void showPreviewPopup(Key k, int code) {
		Log.d("tag", "showPreviewPopup");
		dismissPreviewPopUp();

		LayoutInflater layoutinflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView preview = (TextView) layoutinflater.inflate(
				previewRes[KeyUtils.selectedThemeNo], null, false);
		setPreviewTextColor(preview);
		preview.setText(k.label.toString());

		if (KeyUtils.CurrentLang == 0 || KeyUtils.CurrentLang == 1
				|| KeyUtils.CurrentLang == 2 || KeyUtils.CurrentLang == 5
				|| KeyUtils.CurrentLang == 6 || KeyUtils.CurrentLang == 7
				|| KeyUtils.CurrentLang == 8 || KeyUtils.CurrentLang == 9
				|| KeyUtils.CurrentLang == 10 || KeyUtils.CurrentLang == 11
				|| KeyUtils.CurrentLang == 12 || KeyUtils.CurrentLang == 18
				|| KeyUtils.CurrentLang == 19 || KeyUtils.CurrentLang == 20
				|| KeyUtils.CurrentLang == 24 || KeyUtils.CurrentLang == 25
				|| KeyUtils.CurrentLang == 26 || KeyUtils.CurrentLang == 28
				|| KeyUtils.CurrentLang == 29 || KeyUtils.CurrentLang == 30
				|| KeyUtils.CurrentLang == 33 || KeyUtils.CurrentLang == 34
				|| KeyUtils.CurrentLang == 35 || KeyUtils.CurrentLang == 36
				|| KeyUtils.CurrentLang == 42) {
			preview.setTypeface(fontstyle);
		} else {
			preview.setTypeface(Typeface.DEFAULT_BOLD);
		}
		if (popup == null) {
			popup = new PopupWindow(preview, k.width + 10, k.height + 30);
			popup.setTouchable(false);
		} else {
			dismissPreviewPopUp();
			return;
		}
		int xPos = 0, yPos = 0;

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			xPos = k.x - 10;
			yPos = k.y - k.height;
		} else {
			xPos = k.x - 10;
			if (KeyUtils.w >= 480) {
				if (KeyUtils.DynamicKeyboardHeightLandScape == -1) {
					yPos = k.y + k.height + KeyUtils.DpToPx(context, 20);
				} else if (KeyUtils.DynamicKeyboardHeightLandScape < KeyUtils.checkheight) {
					yPos = k.y + k.height + KeyUtils.DpToPx(context, 28);
				} else if (KeyUtils.DynamicKeyboardHeightLandScape > KeyUtils.checkheight) {
					yPos = (int) ((double) k.y + k.height / 2.5);
				} else {
					yPos = k.y + k.height + KeyUtils.DpToPx(context, 20);
				}
			} else {
				if (KeyUtils.DynamicKeyboardHeightLandScape == -1) {
					yPos = k.y - k.height;
				} else if (KeyUtils.DynamicKeyboardHeightLandScape < KeyUtils.checkheight) {
					yPos = k.y - k.height;
				} else if (KeyUtils.DynamicKeyboardHeightLandScape > KeyUtils.checkheight) {
					yPos = k.y - k.height;
				} else {
					yPos = k.y - k.height;
				}
			}
		}
		if (KeySimpleIME.isTempleteVisible) {
			yPos = yPos + KeyUtils.DpToPx(context, 100);
		}
		popup.showAtLocation(KeyUtils.commonView, Gravity.NO_GRAVITY, xPos, yPos);

	}

	/**
	 * Can be called any number of times; it always leaves popup null, which the show methods rely
	 * on.
	 */
	public void dismissPreviewPopUp() {
		if (popup != null) {
			popup.dismiss();
			popup = null;
		} else {
			popup = null;
		}
	}

	/**
	 * Runs from both constructors before any draw. If the asset typeface fails to load, the
	 * exception is logged and both paints keep their default typeface.
	 */
	public void init() {
		if (KeyUtils.CurrentFontStyle == 0) {
			try {
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				newpaint.setTypeface(Typeface.DEFAULT_BOLD);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				fontstyle = Typeface.createFromAsset(getContext().getAssets(),
						KeyUtils.fontFromAsset[KeyUtils.CurrentFontStyle]);
				newpaint.setTypeface(fontstyle);
				paint.setTypeface(fontstyle);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// newpaint gets no text size here, because onDraw sets one for each key before drawing it.
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(getResources().getDimension(
				R.dimen.key_small_text_size));
		setKeyboardTextColor(paint);
		paint.setStrokeWidth(1f);
		paint.setStyle(Style.FILL);
		newpaint.setTextAlign(Align.CENTER);
		setKeyboardTextColor(newpaint);
		newpaint.setStrokeWidth(1f);
		newpaint.setStyle(Style.FILL);
	}

	/**
	 * The superclass draws keys first, then labels are painted over them. Keys with no label,
	 * shift (-1), space (32) and delete (-5) are skipped, as is -978903. Key -4 only records its
	 * y.
	 */
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		keys = this.getKeyboard().getKeys();
		totalkey = this.getKeyboard().getKeys();
		int i = 0;
		for (Key k : keys) {
			try {
				if (k.label == null) {
					continue;
				}
				if (k.codes[0] == -978903 || k.codes[0] == -1
						|| k.codes[0] == 32 || k.codes[0] == -5) {
					continue;
				}
				if (k.codes[0] == -4) {
					y = k.y;
					continue;
				}
				keywidth = k.width;
				KeyHeight = k.height;
				// Small number/symbol hint in the key's top corner
				if (keys.size() == 33 && hasSmallChar() && i < numbers.length) {
					canvas.drawText(numbers[i], k.x
							+ (k.width - (int) getResources().getDimension(
									R.dimen.key_small_text_x)), k.y
							+ (int) getResources().getDimension(
									R.dimen.key_small_text_y), paint);
				}
				i++;
				// For languages outside isdrawText, the label is drawn bold and the loop moves on.
				// The bold typeface stays on newpaint afterwards, since nothing below sets it
				// back. If a dimension is missing, the key falls through to the general path
				// below.
				if (!isdrawText()) {
					try {
						if (k.label.toString().equals("?123")) {
							newpaint.setTextSize((int) getResources()
									.getDimension(R.dimen.key123_text_size));
						} else if (k.label.toString().equals("sym")) {
							newpaint.setTextSize((int) getResources()
									.getDimension(R.dimen.keysym_text_size));
						} else {
							newpaint.setTextSize((int) getResources()
									.getDimension(R.dimen.key_text_size));
						}

						newpaint.setTypeface(Typeface.DEFAULT_BOLD);

						// The x is the key's centre because the paint is centre-aligned; the
						// baseline is the key's vertical middle plus text_top_margin.
						canvas.drawText(
								k.label.toString(),
								k.x + (k.width / 2),
								k.y
										+ (k.height / 2)
										+ (int) getResources()
												.getDimension(
														R.dimen.text_top_margin),
								newpaint);
						continue;
					} catch (NotFoundException e) {
						e.printStackTrace();
					}
				}
				// "?123" and "sym" get their own sizes, and every other label uses key_text_size.
				if (k.label.toString().equals("?123")) {
					try {
						newpaint.setTextSize((int) getResources()
								.getDimension(
										R.dimen.key123_text_size));
					} catch (NotFoundException e) {
						e.printStackTrace();
					}
				} else if (k.label.toString().equals("sym")) {
					try {
						newpaint.setTextSize((int) getResources()
								.getDimension(
										R.dimen.keysym_text_size));
					} catch (NotFoundException e) {
						e.printStackTrace();
					}
				} else {
					try {
						newpaint.setTextSize((int) getResources()
								.getDimension(
										R.dimen.key_text_size));
					} catch (NotFoundException e) {
						e.printStackTrace();
					}
				}

				canvas.drawText(
						k.label.toString(),
						k.x + (k.width / 2),
						k.y
								+ (k.height / 2)
								+ (int) getResources()
										.getDimension(
												R.dimen.text_top_margin),
						newpaint);
			} catch (NotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Ignores shift, space, delete, code -4 and a fixed set of special codes. On 33-key hint
	 * layouts it types the first popup character, widened to its int code, and shows its preview.
	 * A null or empty popupCharacters throws and is silently swallowed. Other layouts resend the
	 * key's primary code.
	 */
	public boolean onLongPress(Key popupKey) {
		dismissPreviewPopUp();

		if (popupKey.codes[0] != -978903 && popupKey.codes[0] != -2264
				&& popupKey.codes[0] != -1 && popupKey.codes[0] != 32
				&& popupKey.codes[0] != -6003 && popupKey.codes[0] != -6002
				&& popupKey.codes[0] != -2831 && popupKey.codes[0] != -2830
				&& popupKey.codes[0] != -5 && popupKey.codes[0] != -4) {

			if (totalkey.size() == 33 && hasSmallChar()) {
				try {
					char code = popupKey.popupCharacters.charAt(0);
					dismissPreviewPopUp();

					if (KeyUtils.isPreviewEnabled) {
						showLongPressPreviewPopup(popupKey, code);
					}
					getOnKeyboardActionListener().onKey(code, null);
				} catch (Exception localException) {
				}

			} else {
				getOnKeyboardActionListener()
						.onKey(popupKey.codes[0], null);
			}

		}
		// The result alternates on each call through KeyUtils.deleteFlg, whatever key was pressed:
		// true when the flag was set, false otherwise.
		if (KeyUtils.deleteFlg) {
			KeyUtils.deleteFlg = false;
			return true;
		} else {
			KeyUtils.deleteFlg = true;
			return false;
		}

	}

	/**
	 * Touch-down position kept between events so a later move can be measured against it.
	 */
	int downPointX = 0, downPointY = 0;

	@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
	public boolean onTouchEvent(MotionEvent event) {
		int act = event.getAction();
		int movePointX = 0;
		int movePointY = 0;
		if (act == MotionEvent.ACTION_DOWN) {
			downPointX = (int) event.getX();
			downPointY = (int) event.getY();
		} else if (act == MotionEvent.ACTION_MOVE) {
			movePointX = (int) event.getX();
			movePointY = (int) event.getY();
			if (movePointX > downPointX + keywidth
					&& movePointX > downPointX + keywidth) {
				if (movePointY > downPointY + KeyHeight
						&& movePointY > downPointY + KeyHeight) {
					dismissPreviewPopUp();
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Shows the short-press preview for the key whose primary code is i, skipping modifier and
	 * special codes. If several keys share the code, each call replaces the previous preview, so
	 * the last match stays. Does nothing until onDraw has filled keys.
	 */
	public void pressEvent(int i) {
		if (i != -1 && i != -5 && i != -978903 && i != -4 && i != 32
				&& i != -2830 && i != -2831 && i != -6002 && i != -6003
				&& i != -1762 && i != -1763 && i != -1764 && i != -1765
				&& i != -97890 && i != -9789001 && i != -972550
				&& i != -978901 && i != -978902 && i != -9789020
				&& i != -99255 && i != -97255 && i != -2250 && i != -2251
				&& i != -2252 && i != -2264 && i != -2253 && i != -2254
				&& i != -2255 && i != -2256 && i != -2257 && i != -2258
				&& i != -2259 && i != -2260 && i != -2261 && i != -2262
				&& i != -2263) {
			if (keys != null) {
				try {
					Log.d("key", "pressEvent IF");
					for (Key k : keys) {
						if (k.codes[0] == i) {
							showPreviewPopup(k, i);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
