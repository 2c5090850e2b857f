/*
 * Fills Config.longitude and Config.latitude from a cached location fix, and only when
 * Config.location is 1.
 */
package com.syrator.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.syrator.sdk.Config;

public class CommonUtils {
    /**
     * Takes the last known location of the first provider that has one; does nothing without a
     * location permission.
     */
    public static void locationListern(Context context) {
        if (Config.location != 1) {
            return;
        }
        // Either permission is enough; the method skips only when both are missing.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are tried, in the order LocationManager lists them.
            // getLastKnownLocation requests no new fix, and when no provider has one, Config keeps
            // its previous values.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    Config.longitude = location.getLongitude();
                    Config.latitude = location.getLatitude();
                    return;
                }
            }
        } catch (SecurityException e) {
            LogUtils.exUpdate(e);
        }
    }
}
