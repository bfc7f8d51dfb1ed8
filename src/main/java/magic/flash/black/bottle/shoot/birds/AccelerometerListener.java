/*
 * Keeps the x, y and z readings of the latest sensor event in fields and ignores accuracy changes.
 * SensorHelper registers one shared instance for the accelerometer.
 */
package magic.flash.black.bottle.shoot.birds;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class AccelerometerListener implements SensorEventListener {

	private float lastX = 0.0f;
	private float lastY = 0.0f;
	private float lastZ = 0.0f;

	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public final void onSensorChanged(SensorEvent event) {
		// Accelerometer events fill values[0..2] with the x, y and z axes in that order.
		lastX = event.values[0];
		lastY = event.values[1];
		lastZ = event.values[2];
	}
}
