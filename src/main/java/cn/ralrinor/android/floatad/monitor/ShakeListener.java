/*
 * Accelerometer listener that reports shakes to a ShakeCallback. The constructor looks up the
 * default accelerometer. start registers at game rate only when a sensor exists and the listener
 * is not already running. stop unregisters and clears the flag, so start can register again. Each
 * accepted event is compared with the previous accepted reading.
 */
package cn.ralrinor.android.floatad.monitor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import cn.ralrinor.android.util.Logger;

public class ShakeListener implements android.hardware.SensorEventListener {

	String tag = "ShakeListener";
	
	private SensorManager sensorManager;
	private Sensor sensor;
	private long lastTime;
	private Context context;
	private float lastX, lastY, lastZ;
	private ShakeCallback listener;
	private boolean running;

	public ShakeListener(Context context) {
		this.context = context;
		sensorManager = (SensorManager) this.context.getSystemService(android.content.Context.SENSOR_SERVICE);
		if (null != sensorManager) {
			sensor = sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
		}
	}

	public void start() {
		if (!running && null != sensor) {
			Logger.debugLog("DDD", "ShakeListener---------------start");
			sensorManager.registerListener(this, this.sensor, android.hardware.SensorManager.SENSOR_DELAY_GAME);
			running = true;
		}
	}

	public void stop() {
		Logger.debugLog("DDD", "ShakeListener---------------stop_"+(sensorManager == null));
		try {
			if (null != sensorManager) {
				sensorManager.unregisterListener(this);
			}
		} catch (Exception e) {
		}
		running = false;
	}

	public void setListener(ShakeCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onSensorChanged(android.hardware.SensorEvent event) {
		final long now = System.currentTimeMillis();
		final long interval = now - lastTime;
		// Events arriving less than 70 ms after the last accepted one are dropped. Because
		// lastTime starts at 0, the first event always passes.
		if (interval < 70){
			return;
		}
		lastTime = now;
		final float x = event.values[0];
		final float y = event.values[1];
		final float z = event.values[2];
		float dx = x - lastX;
		float dy = y - lastY;
		float dz = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		// The speed is the change in acceleration per millisecond, scaled by 10000. For example, a
		// change of 28 on one axis over 70 ms gives 28 / 70 * 10000 = 4000, which just reaches the
		// limit.
		double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
		Logger.debugLog("DDD", "4000===========log===================" + speed);
		if (speed >= 4000) {
			// The listener is called without a null check, so setListener must come before start.
			this.listener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
	}
}
