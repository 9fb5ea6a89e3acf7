/*
 * Fills PayLoadingActivity.coordinate from the freshest last-known fix among the enabled
 * providers, in "longitude,latitude" form. It sets PayUtils.locationChecked before anything else.
 * Nothing is asked of the user and no new fix is awaited, and check simply runs start.
 */
package com.chinaums.pppay.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.chinaums.pppay.PayLoadingActivity;

/**
 * Takes the device's last known position (when the user allowed it) as the coordinate the
 * payment requests carry ("longitude,latitude"), once per plugin launch.
 */
public class LocationChecker {

    private final Activity activity;
    private final Handler handler;

    public LocationChecker(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void start() {
        // Set before the permission test, so it is true even when no coordinate results.
        PayUtils.locationChecked = true;
        // Either permission is enough; with neither, coordinate keeps its earlier value.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // The newest fix by timestamp wins, and a SecurityException keeps what was found
                // so far.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException ignored) {
        }
        if (best != null) {
            PayLoadingActivity.coordinate = best.getLongitude() + "," + best.getLatitude();
        }
    }

    public void check() {
        start();
    }
}
