/*
 * Serializable description of one vehicle type: an id and name, fare figures, image names for the
 * plain, selected and map-pin views, a delivery text, a cancel fare, a person count, and delivery
 * and selection flags. Every fare and count is a string defaulting to "", so arithmetic needs
 * parsing and an empty-value check first. Both booleans start false, and the accessors only store
 * and return.
 */
package com.beldanix.models;

import java.io.Serializable;

public class VehicleTypeModel implements Serializable
{
	private String taxiTypeID = "", taxiType = "", baseFare = "", fareMile = "", fareMin = "", minimumFare = "",
				   imageName = "", imageNameSelected = "", mapPinImage = "", deliveryDesc = "", cancelFare = "", persons = "";
	
	/**
	 * The two flags are independent. A type counts as delivery only through isDelivery, not
	 * through deliveryDesc being non-empty.
	 */
	private boolean isDelivery = false, isSelected = false;

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * No other instance is touched, so callers must deselect the rest to keep a single type
	 * selected.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getCancelFare() {
		return cancelFare;
	}

	public void setCancelFare(String cancelFare) {
		this.cancelFare = cancelFare;
	}

	/**
	 * The capacity is kept as a string, such as "4"; Integer.parseInt on an unset "" would throw
	 * NumberFormatException.
	 */
	public String getPersons() {
		return persons;
	}

	public void setPersons(String persons) {
		this.persons = persons;
	}

	public String getTaxiTypeID() {
		return taxiTypeID;
	}

	public void setTaxiTypeID(String taxiTypeID) {
		this.taxiTypeID = taxiTypeID;
	}

	public String getTaxiType() {
		return taxiType;
	}

	public void setTaxiType(String taxiType) {
		this.taxiType = taxiType;
	}

	public String getBaseFare() {
		return baseFare;
	}

	public void setBaseFare(String baseFare) {
		this.baseFare = baseFare;
	}

	public String getFareMile() {
		return fareMile;
	}

	public void setFareMile(String fareMile) {
		this.fareMile = fareMile;
	}

	public String getFareMin() {
		return fareMin;
	}

	public void setFareMin(String fareMin) {
		this.fareMin = fareMin;
	}

	public String getMinimumFare() {
		return minimumFare;
	}

	/**
	 * minimumFare is stored apart from baseFare, fareMile and fareMin, and nothing here applies it
	 * as a floor.
	 */
	public void setMinimumFare(String minimumFare) {
		this.minimumFare = minimumFare;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImageNameSelected() {
		return imageNameSelected;
	}

	public void setImageNameSelected(String imageNameSelected) {
		this.imageNameSelected = imageNameSelected;
	}
	
	public String getMapPinImage() {
		return mapPinImage;
	}

	public void setMapPinImage(String mapPinImage) {
		this.mapPinImage = mapPinImage;
	}

	public String getDeliveryDesc() {
		return deliveryDesc;
	}

	public void setDeliveryDesc(String deliveryDesc) {
		this.deliveryDesc = deliveryDesc;
	}

	public boolean isDelivery() {
		return isDelivery;
	}

	public void setDelivery(boolean isDelivery) {
		this.isDelivery = isDelivery;
	}
}
