/*
 * Sensor listener that, for each event with a non-zero timestamp, stores
 * LinphoneManager.evaluateSensorEvent's verdict in sensorState and then calls
 * onSensorStateChanged.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class SensorChangeListener implements SensorEventListener {
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent se) {
        // Events with a zero timestamp are dropped, leaving sensorState as it was.
        if (se.timestamp == 0) {
            return;
        }
        LinphoneManager.sensorState = LinphoneManager.evaluateSensorEvent(se);
        LinphoneManager.onSensorStateChanged();
    }
}
