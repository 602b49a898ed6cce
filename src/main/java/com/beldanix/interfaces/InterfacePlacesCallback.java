/*
 * Callbacks for a location source: a new current position, location services turned off, or
 * permission not granted.
 */
package com.beldanix.interfaces;

import android.location.Location;

public interface InterfacePlacesCallback 
{
	public void updateCurrentPlace(Location currentLocation, boolean showAddress);
	public void showLocationDisabledAlert();
	public void onPermissionNotGranted();
}
