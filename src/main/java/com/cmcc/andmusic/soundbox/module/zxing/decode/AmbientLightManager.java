/*
 * Ties the light sensor to the torch. start keeps the CameraManager and registers for light
 * readings, onSensorChanged switches the torch on each reading, and close unregisters and drops
 * the CameraManager. On a device without a light sensor nothing is registered, the torch is never
 * changed, and close does nothing.
 */
package com.cmcc.andmusic.soundbox.module.zxing.decode;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.cmcc.andmusic.soundbox.module.zxing.camera.CameraManager;

/**
 * Turns the camera light on in the dark and off again in bright light while the scan screen is
 * shown, from the light sensor's readings.
 */
public final class AmbientLightManager implements SensorEventListener {

    /**
     * The gap between the two thresholds keeps the torch from flickering, since readings between
     * 45 and 450 lux leave it as it is. For example, 30 lux turns it on, 200 keeps it on, and 500
     * turns it off.
     */
    private static final float TOO_DARK_LUX = 45.0f;
    private static final float BRIGHT_ENOUGH_LUX = 450.0f;

    private final Context context;
    private CameraManager cameraManager;
    private Sensor lightSensor;

    public AmbientLightManager(Context context) {
        this.context = context;
    }

    public void start(CameraManager cameraManager) {
        // Kept before registering so the first reading already has a camera to switch.
        this.cameraManager = cameraManager;
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (lightSensor != null) {
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void close() {
        if (lightSensor != null) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this);
            cameraManager = null;
            lightSensor = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // For a TYPE_LIGHT sensor, values[0] is the illuminance in lux.
        float ambientLightLux = sensorEvent.values[0];
        // After close the field is null, so a reading that is still queued changes nothing.
        if (cameraManager != null) {
            if (ambientLightLux <= TOO_DARK_LUX) {
                cameraManager.setTorch(true);
            } else if (ambientLightLux >= BRIGHT_ENOUGH_LUX) {
                cameraManager.setTorch(false);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
