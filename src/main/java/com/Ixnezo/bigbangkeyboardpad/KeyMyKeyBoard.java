/*
 * A Keyboard that fits its layout into a given pixel height. The constructor picks four or five
 * rows depending on set and the current language index. From that it derives a key height and a
 * vertical gap. setKeyHeight then gives every key that height and moves each key not on the top
 * row down by one row step per new row. getHeight reports the requested height rather than the
 * layout's own height.
 */
package com.Ixnezo.bigbangkeyboardpad;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.util.Log;

public class KeyMyKeyBoard extends Keyboard {
    /**
     * The height passed in, returned as-is by getHeight.
     */
    int keyboardHeight;
    int lastHeight;
    int mKeyHeight;
    int mVerticleGap;
    int margin;
    /**
     * 0 makes the row count depend on KeyUtils.CurrentLang; any other value always uses four rows.
     */
    int set = 0;

    public KeyMyKeyBoard(Context context, int layoutTemplateResId, int h, int set) {
        super(context, layoutTemplateResId);
        this.set = set;
        this.keyboardHeight = h;
        if (this.set == 0) {
            try {
                // language indices 21, 37 and 44 divide the height into five rows
                if (KeyUtils.CurrentLang != 21 && KeyUtils.CurrentLang != 37 && KeyUtils.CurrentLang != 44) {
                    // Example with h = 800: 800 / 4 = 200 for the key height.
                    mKeyHeight = h / 4;
                } else {
                    mKeyHeight = h / 5;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                mKeyHeight = h / 4;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Continuing the example: gap = 200 / 11 = 18, then the key height becomes 200 - (int)(18
        // / 1.5) = 200 - 12 = 188.
        mVerticleGap = mKeyHeight / 11;
        mKeyHeight -= (int) (mVerticleGap / 1.5);
        // Computed from the layout's original key height and gap, before setKeyHeight below
        // replaces them.
        lastHeight = getKeyHeight() + getVerticalGap();
        setKeyHeight(mKeyHeight);
    }

    @Override
    public int getHeight() {
        return this.keyboardHeight;
    }

    @Override
    public void setKeyHeight(int height) {
        // Keys at y = 0 stay in place. When a key's y is greater than the last recorded row y,
        // margin grows by one step of mKeyHeight + mVerticleGap. With step 206 and original rows
        // at 0, 60 and 120, the new y values are 0, 206 and 412. Keys in the same row get the same
        // value. This relies on getKeys() listing keys row by row in increasing y.
        int nlast_Y = 0;
        for (Key k : getKeys()) {
            try {
                k.height = height;
                if (k.y != 0) {
                    try {
                        if (k.y - nlast_Y > 0) {
                            try {
                                Log.d("main", "k.y: " + k.y);
                                nlast_Y = k.y;
                                margin += mKeyHeight + mVerticleGap;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        k.y = margin;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The superclass call also sets the keyboard's default key height.
        super.setKeyHeight(height);
    }
}
