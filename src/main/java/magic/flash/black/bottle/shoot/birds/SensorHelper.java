/*
 * Static helper that registers one shared AccelerometerListener with the first accelerometer
 * found, at the fastest rate, and unregisters it on pause. Start.getContext must return the
 * activity before startListening is called. isSensorAvailable computes its answer once and caches
 * it, so a first call made while the context is still null caches false for good.
 */
package magic.flash.black.bottle.shoot.birds;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public final class SensorHelper {
	private static SensorManager sensorManager;
	private static Sensor sensor;
	private static boolean registered = false;
	private static SensorEventListener listener = new AccelerometerListener();
	private static Boolean available;
	static SensorCallback callback;

	public static void startListening(SensorCallback callback) {
		sensorManager = (SensorManager) Start.getContext().getSystemService(
				Context.SENSOR_SERVICE);
		List<Sensor> sensors = sensorManager
				.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) {
			sensor = sensors.get(0);
			// registerListener returns whether registration succeeded, and registered records that
			// result.
			registered = sensorManager.registerListener(listener, sensor,
					SensorManager.SENSOR_DELAY_FASTEST);
			SensorHelper.callback = callback;
		}
	}

	/**
	 * Unregisters the listener, so the accelerometer rests while the game is paused. Start's
	 * onResume registers it again.
	 */
	public static void stopListening() {
		// sensorManager is set only by startListening or isSensorAvailable. Start's onResume calls
		// isSensorAvailable before any onPause, so it is set by the time this runs.
		sensorManager.unregisterListener(listener);
		registered = false;
	}

	public static boolean isSensorAvailable() {
		if (available == null) {
			if (Start.getContext() != null) {
				sensorManager = (SensorManager) Start.getContext()
						.getSystemService(Context.SENSOR_SERVICE);
				available = new Boolean(sensorManager.getSensorList(
						Sensor.TYPE_ACCELEROMETER).size() > 0);
			} else {
				available = Boolean.FALSE;
			}
		}
		return available;
	}
}
