/*
 * Serializable record of one vehicle: an id, name, model, number, year, interior and exterior
 * colours, an image string, a type name and type id, a selection flag, and a tag with its image
 * URL. Every string starts as "" and the flag starts false. The accessors only store and return
 * values, with no validation or parsing, so the year, for example, stays a string.
 */
package com.beldanix.models;

import java.io.Serializable;

public class VehicleModel implements Serializable
{
	private String ID = "", taxiName = "", taxiModel = "", taxiNumber = "", taxiYear = "",  
				   interiorColor = "", exteriorColor = "", selectedImage = "";
	private String taxiType = "", taxiTypeID="";
	
	/**
	 * Selection state lives on each object. Setting one vehicle selected does not clear the
	 * others, so a list that allows a single choice must do that itself.
	 */
	private boolean isSelected = false;
	
	/**
	 * The tag and its image URL are set separately, and nothing here keeps them consistent.
	 */
	private String brakeTag = "", brakeTagImgUrl = "";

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

	public String getID() {
		return ID;
	}
	/**
	 * The parameter iD is assigned to the capitalised ID field. Because ID is a String, compare
	 * ids with equals rather than ==.
	 */
	public void setID(String iD) {
		ID = iD;
	}
	public String getTaxiName() {
		return taxiName;
	}
	public void setTaxiName(String taxiName) {
		this.taxiName = taxiName;
	}
	public String getTaxiModel() {
		return taxiModel;
	}
	public void setTaxiModel(String taxiModel) {
		this.taxiModel = taxiModel;
	}
	public String getTaxiNumber() {
		return taxiNumber;
	}
	public void setTaxiNumber(String taxiNumber) {
		this.taxiNumber = taxiNumber;
	}
	public String getTaxiYear() {
		return taxiYear;
	}
	public void setTaxiYear(String taxiYear) {
		this.taxiYear = taxiYear;
	}
	public String getInteriorColor() {
		return interiorColor;
	}
	public void setInteriorColor(String interiorColor) {
		this.interiorColor = interiorColor;
	}
	public String getExteriorColor() {
		return exteriorColor;
	}
	public void setExteriorColor(String exteriorColor) {
		this.exteriorColor = exteriorColor;
	}
	public String getSelectedImage() {
		return selectedImage;
	}
	public void setSelectedImage(String selectedImage) {
		this.selectedImage = selectedImage;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getBrakeTag() {
		return brakeTag;
	}
	public void setBrakeTag(String brakeTag) {
		this.brakeTag = brakeTag;
	}
	public String getBrakeTagImgUrl() {
		return brakeTagImgUrl;
	}
	public void setBrakeTagImgUrl(String brakeTagImgUrl) {
		this.brakeTagImgUrl = brakeTagImgUrl;
	}
}
