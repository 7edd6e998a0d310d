// Stands in for the rey material Slider: a framework SeekBar over a value range.
package com.rey.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Forwards each SeekBar progress change to the listener as old and new values plus range
 * fractions; both animate arguments are ignored.
 */
public class Slider extends SeekBar implements SeekBar.OnSeekBarChangeListener {
	public interface OnPositionChangeListener {
		void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue);
	}

	private OnPositionChangeListener listener;
	private int old;

	public Slider(Context context, AttributeSet attrs) {
		super(context, attrs);
		old = getProgress();
		setOnSeekBarChangeListener(this);
	}

	public void setValueRange(int min, int max, boolean animate) {
		setMax(max);
		setMin(min);
	}

	public void setValue(float value, boolean animate) {
		setProgress(Math.round(value));
	}

	public void setOnPositionChangeListener(OnPositionChangeListener listener) {
		this.listener = listener;
	}

	private float pos(int value) {
		return (value - getMin()) / (float) (getMax() - getMin());
	}

	@Override
	public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
		int o = old;
		old = value;
		if (listener != null) listener.onPositionChanged(this, fromUser, pos(o), pos(value), o, value);
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}
}
