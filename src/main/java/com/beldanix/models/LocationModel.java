/*
 * Serializable holder for a latitude, a longitude and an address. A new instance starts at 0, 0
 * and an empty address.
 */
package com.beldanix.models;

import java.io.Serializable;

/**
 * Location Model = This is used to save Latitude, Longitude and address
 */
public class LocationModel implements Serializable{

	private double Lat = 0;
	private double Lng = 0;
	private String Address = "";

	public LocationModel()
	{
	}

	/**
	 * The boxed Double arguments are unboxed into primitive fields, so passing null throws a
	 * NullPointerException. The setters behave the same way.
	 */
	public LocationModel(Double lat, Double lng, String address)
	{
		Lat = lat;
		Lng = lng;
		Address = address;
	}
	
	public double getLat() {
		return Lat;
	}

	public void setLat(Double lat) {
		Lat = lat;
	}

	public double getLng() {
		return Lng;
	}

	public void setLng(Double lng) {
		Lng = lng;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}
}
