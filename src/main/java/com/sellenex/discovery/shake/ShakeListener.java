package com.sellenex.discovery.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects a shake from the accelerometer: listening starts on construction; a shake is reported
 * when the speed of change across the three axes passes a threshold. stop() unregisters, start()
 * registers again.
 */
public class ShakeListener implements SensorEventListener {

	/** Speed threshold (change of acceleration per 10 ms) that counts as a shake. */
	private static final int SPEED_THRESHOLD = 3000;
	/** Minimum time between two samples that are compared. */
	private static final int UPDATE_INTERVAL_TIME = 70;

	private final Context mContext;
	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;

	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;

	public ShakeListener(Context c) {
		mContext = c;
		start();
	}

	public void start() {
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
		lastUpdateTime = 0;
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		if (timeInterval < UPDATE_INTERVAL_TIME) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		boolean first = lastUpdateTime == 0;
		lastUpdateTime = currentUpdateTime;
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		if (first) {
			return;
		}
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
		if (speed >= SPEED_THRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		void onShake();
	}
}
