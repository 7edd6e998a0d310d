/*
 * A TextView that draws its text in the nexa.otf asset font when it is inflated from XML. A view
 * built in code with no attributes keeps the default typeface.
 */
package com.Ixnezo.bigbangkeyboardpad;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class KeyMetaFont extends AppCompatTextView {

    /**
     * These are the attributes obtained in initTypeface. None of their values is read; the array
     * is only obtained and recycled.
     */
    private static final int[] ATTRS = new int[] { android.R.attr.textSize,
            android.R.attr.text, android.R.attr.textColor };

    public KeyMetaFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface(attrs);
    }

    public KeyMetaFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(attrs);
    }

    public KeyMetaFont(Context context) {
        super(context);
        initTypeface(null);
    }

    /**
     * The font is applied only when attrs is non-null, which is the XML path. Each such view loads
     * the font from assets again. The TypedArray is recycled afterwards so it returns to the pool.
     */
    private void initTypeface(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    ATTRS);
            Typeface typeface = Typeface.createFromAsset(getContext()
                    .getAssets(), "nexa.otf");
            setTypeface(typeface);
            typedArray.recycle();
        }
    }

}
