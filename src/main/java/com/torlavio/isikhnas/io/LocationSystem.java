package com.torlavio.isikhnas.io;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The device's position for a form's GPS field: start() asks the location manager for updates of
 * each enabled provider, and each location it gives goes to the listener on the main thread.
 * Without the location permission, start() asks the user for it.
 */
public class LocationSystem implements LocationListener {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private ActionLocationHandler<Location> listener;

	public boolean isProviderAvailable(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : PROVIDERS) {
			if (manager.isProviderEnabled(provider))
				return true;
		}
		return false;
	}

	public void setOnLocationUpdateListener(ActionLocationHandler<Location> listener) {
		this.listener = listener;
	}

	public void start(Activity activity) {
		if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			activity.requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION }, 0);
			return;
		}
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : PROVIDERS) {
			if (manager.isProviderEnabled(provider))
				manager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (listener != null)
			listener.doProcess(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
