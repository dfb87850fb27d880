/*
 * Looks up a position once, in the constructor: the GPS provider is asked first, then the network
 * provider, and the first one with a cached fix supplies both coordinates. The getters only return
 * what the constructor found, so a caller checks canGetLocation first and calls showSettingsAlert
 * when it is false. Nothing listens for later updates, so a fresher fix needs a new instance.
 */
package com.mirorio.dp.idscanner;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * Reads the last known location of the GPS provider, else of the network provider. When neither
 * provider is on, no location can be had and showSettingsAlert offers the location settings.
 */
public class GPSTracker {

    private final Context context;
    /**
     * Set as soon as any provider is enabled, even when no fix is cached or permission is refused,
     * so it can be true while both coordinates are still 0.
     */
    private boolean canGetLocation = false;
    private double latitude = 0, longitude = 0;

    public GPSTracker(Context context) {
        this.context = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The array order sets the preference: with GPS on but no cached GPS fix, the loop falls
        // through to the network provider.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                canGetLocation = true;
                try {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        // Leaving at the first fix keeps a network fix from overwriting a GPS one.
                        break;
                    }
                } catch (SecurityException e) {
                    // Location permission not granted: the coordinates stay 0.
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("GPS settings")
                .setMessage("Location is not enabled. Do you want to go to the settings?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only opens the system location settings; the stored coordinates are not
                        // read again afterwards.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
