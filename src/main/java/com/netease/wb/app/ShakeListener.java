package com.netease.wb.app;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.netease.wb.activity.ShaketoFollowed;

/**
 * A shake of the phone (an acceleration well above gravity) hands a new search to the shake screen.
 */
class ShakeListener implements SensorEventListener {
    final WbApp owner;

    ShakeListener(WbApp owner) {
        this.owner = owner;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (Math.sqrt(x * x + y * y + z * z) > 2 * SensorManager.GRAVITY_EARTH) {
            Intent intent = new Intent(owner, ShaketoFollowed.class);
            intent.putExtra("shake", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            owner.startActivity(intent);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
