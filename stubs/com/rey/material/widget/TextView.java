// Stands in for the rey material TextView: the framework TextView.
package com.rey.material.widget;

import android.content.Context;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView {
	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
