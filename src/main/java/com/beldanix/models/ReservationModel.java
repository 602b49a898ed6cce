/*
 * Mutable holder of one reservation's id, taxi type, pickup and drop-off places and pickup time.
 * Each value is kept as a string and starts empty rather than null.
 */
package com.beldanix.models;

/**
 * One row of the reservations list.
 */
public class ReservationModel {

    private String ID = "";
    private String taxiType = "";
    private String pickupLocation = "";
    private String dropOffLocation = "";
    /**
     * Stored as given; nothing here parses the text as a date or checks its format.
     */
    private String pickupDatetime = "";

    public String getID() {
        return ID;
    }

    /**
     * A null argument replaces the empty default with null.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public void setTaxiType(String taxiType) {
        this.taxiType = taxiType;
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

    public String getPickupDatetime() {
        return pickupDatetime;
    }

    public void setPickupDatetime(String pickupDatetime) {
        this.pickupDatetime = pickupDatetime;
    }
}
