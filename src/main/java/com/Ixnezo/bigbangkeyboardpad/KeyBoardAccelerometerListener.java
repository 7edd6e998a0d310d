/*
 * Callbacks for raw accelerometer readings and for detected shakes, with their force.
 */
package com.Ixnezo.bigbangkeyboardpad;

public interface KeyBoardAccelerometerListener {
	public void onAccelerationChanged(float x, float y, float z);
	public void onShake(float force);
}
