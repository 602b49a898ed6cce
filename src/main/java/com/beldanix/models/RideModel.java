/*
 * Mutable row holder whose nine string fields line up one for one with getHistoryResponse.History.
 * A list row can therefore be filled from a parsed reply by copying each getter into the matching
 * setter. Every field starts empty rather than null.
 */
package com.beldanix.models;

/**
 * One row of the ride history list.
 */
public class RideModel {

    private String bookingID = "";
    /**
     * Date and time stay as the text received; nothing here parses them.
     */
    private String dateTime = "";
    private String pickupLocation = "";
    private String dropOffLocation = "";
    private String taxiName = "";
    private String taxiModel = "";
    private String taxiNumber = "";
    private String taxiTypeName = "";
    /**
     * A string, so any formatting or currency sign is whatever the setter passed; no arithmetic is
     * done here.
     */
    private String totalFare = "";

    public String getBookingID() {
        return bookingID;
    }

    /**
     * Like every setter here, a null argument replaces the empty default with null.
     */
    public void setBookingID(String bookingID) {
        this.bookingID = bookingID;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getPickupLocation() {
        return pickupLocation;
    }

    public void setPickupLocation(String pickupLocation) {
        this.pickupLocation = pickupLocation;
    }

    public String getDropOffLocation() {
        return dropOffLocation;
    }

    public void setDropOffLocation(String dropOffLocation) {
        this.dropOffLocation = dropOffLocation;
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

    public String getTaxiTypeName() {
        return taxiTypeName;
    }

    public void setTaxiTypeName(String taxiTypeName) {
        this.taxiTypeName = taxiTypeName;
    }

    public String getTotalFare() {
        return totalFare;
    }

    public void setTotalFare(String totalFare) {
        this.totalFare = totalFare;
    }
}
