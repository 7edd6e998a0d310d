/*
 * Turns accelerometer events into shake notifications through one static, app-wide listener.
 * isSupported records the context and caches whether an accelerometer exists. startListening uses
 * that stored context to register the shared SensorEventListener and to set the callback target.
 * Each sensor event is compared with the previous sample: a large enough change in summed
 * acceleration is reported through onShake, at most once per interval. Every reading is also
 * forwarded through onAccelerationChanged. configure changes the threshold and interval, and
 * stopListening unregisters the listener.
 */
package com.Ixnezo.bigbangkeyboardpad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

@SuppressLint({"UseValueOf", "WrongConstant"})
public class KeyBoardAccelerometerManager {
	// Set by isSupported and read by startListening, so isSupported has to run before
	// startListening.
	static private Context aContext = null;
	
	// A shake needs the change in x+y+z between samples to exceed this value; configure overwrites
	// it.
	static private float threshold = 15.0f;
	
	// Minimum gap between reported shakes in milliseconds, compared against SensorEvent
	// timestamps taken down from nanoseconds.
	static private int intervall = 200;
	
	// Null means the check has not run yet; after the first isSupported call the answer is cached
	// and reused.
	static private Boolean supported;
	
	static private boolean running = false;
	
	// Receives every callback; assigned in startListening right after registration.
	static private KeyBoardAccelerometerListener listenerr;
	
	// One instance shared across all listening sessions, so the previous sample and the last shake
	// time carry over between events.
	static private SensorEventListener sensorEventListener = new SensorEventListener() {

		private float x = 0.0f;
		private float y = 0.0f;
		private float z = 0.0f;
		private long lastUpdate = 0l;
		private long now = 0l;
		private float lastX = 0.0f;
		private float lastY = 0.0f;
		private float lastZ = 0.0f;
		private long lastShake = 0l;
		private long timeDiff = 0l;
		private float force = 0.0f;
		
		@Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
    		// Nanoseconds to milliseconds, e.g. 5,000,000,000 ns becomes 5000 ms, the same unit as
    		// intervall.
    		now = sensorEvent.timestamp / 1000000L;
    		x = sensorEvent.values[0];
    		y = sensorEvent.values[1];
    		z = sensorEvent.values[2];
    		
    		// A lastUpdate of zero marks the first event; that event only seeds the baseline and
    		// is never tested as a shake.
    		if (lastUpdate == 0) {
    			try {
	    			lastUpdate = now;
	    			lastShake = now;
	    			lastX = x;
	    			lastY = y;
	    			lastZ = z;
    			} catch (Exception e) { e.printStackTrace();}
    		} else {
    			try {
    				timeDiff = now - lastUpdate;
    				// Events with the same millisecond timestamp are skipped, and the baseline
    				// stays as it was.
    				if (timeDiff > 0) {
    				try {
    					// Sums all axes, so opposite changes on two axes can cancel out. For
    					// example, a previous sum of 9.8 and a new sum of 30.0 give a force of
    					// 20.2, which is above the default 15.
    					force = Math.abs(x+y+z-lastX-lastY-lastZ);
    					if (Float.compare(force, threshold) >0 ){ 
    						try{
    						if (now - lastShake >= intervall){
            					try {
    							listenerr.onShake(force);
            					} catch (Exception e) {
    					        	e.printStackTrace();
    					        }
    						}
    						// Updated even when the shake is not reported, so continuous shaking
    						// keeps pushing the next report back by a full interval.
    						lastShake = now;
    						} catch (Exception e) { e.printStackTrace(); }
    					}
    					lastX = x;
        				lastY = y;
        				lastZ = z;
        				lastUpdate = now;
    				}catch (Exception e) { e.printStackTrace();}
    				  }
    			} catch (Exception e) { e.printStackTrace();}
    			}
    		// Runs for every event, including the first one and those with equal timestamps.
    		listenerr.onAccelerationChanged(x, y, z);
        }
	};
	
	static private SensorManager sensorManager = null;
	
	static private Sensor sensor = null;
	
	// The int threshold widens to float, so only whole-number thresholds can be set here.
	public static void configure(int setThreshold, int setInterval) {
		threshold = setThreshold;
		intervall = setInterval;
	}
	
	public static boolean isListening() {
		return running;
	}
	
	public static boolean isSupported(Context context) {
		aContext = context;
		if (supported == null) {
			if (aContext != null) {
				try
				{
					sensorManager = (SensorManager) aContext.getSystemService(Context.SENSOR_SERVICE);
					List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
					supported = new Boolean(sensors.size() > 0);
				}
				catch (Exception e) { e.printStackTrace();}
			} else {
				try{
					supported = Boolean.FALSE;
				}catch (Exception e) { e.printStackTrace();}
			}
		}
		return supported;
	}
	
	// Registers with the first accelerometer at game rate; running reflects whether registration
	// succeeded.
	public static void startListening(KeyBoardAccelerometerListener accelerometerListener) {
		sensorManager = (SensorManager) aContext.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0){
			try {
				sensor = sensors.get(0);
				running = sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
				listenerr =accelerometerListener;
			} catch (Exception e) { e.printStackTrace();}	
		}
	}
	
	public static void startListening(KeyBoardAccelerometerListener accelerometerListener, int setThreshold, int setInterval) {
		configure(setThreshold, setInterval);
		startListening(accelerometerListener);
	}
	
	// Clears running before unregistering; the stored callback target is kept.
	public static void stopListening() {
		running = false;
		try {
			if (sensorManager != null && sensorEventListener != null) {
				sensorManager.unregisterListener(sensorEventListener);
			}
		} catch (Exception e) {}
	}
}
