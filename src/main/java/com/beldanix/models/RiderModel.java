/*
 * Serializable holder for a rider's name, phone, rating, id, image and pay-via text. It keeps the
 * trip ends in two forms: as strings in pickUploc and dropOffloc, and as LocationModel objects.
 * String fields start empty, while the two LocationModel fields start null. No field is derived
 * from another, so the string and object forms of a location match only if callers set both.
 */
package com.beldanix.models;

import java.io.Serializable;

/**
 * Rider of the current booking, kept in preferences under RIDER_DETAILS.
 */
public class RiderModel implements Serializable {

    /**
     * Every field takes part in Java serialization. With no serialVersionUID declared, adding,
     * removing or retyping a field changes the computed id, and a copy written before the change
     * no longer deserializes.
     */
    private String name = "";
    private String phone = "";
    private String rating = "";
    private String ID = "";
    private String pickUploc = "";
    private String dropOffloc = "";
    private String ETA = "";
    private String payVia = "";
    private String image = "";
    /**
     * Null until set, unlike the string fields, so readers must check it. Serializing this object
     * with either location set also needs LocationModel to be Serializable, or writeObject throws
     * NotSerializableException.
     */
    private LocationModel pickupLocation;
    private LocationModel dropOffLocation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPickUploc() {
        return pickUploc;
    }

    public void setPickUploc(String pickUploc) {
        this.pickUploc = pickUploc;
    }

    public String getDropOffloc() {
        return dropOffloc;
    }

    public void setDropOffloc(String dropOffloc) {
        this.dropOffloc = dropOffloc;
    }

    public String getETA() {
        return ETA;
    }

    public void setETA(String ETA) {
        this.ETA = ETA;
    }

    public String getPayVia() {
        return payVia;
    }

    public void setPayVia(String payVia) {
        this.payVia = payVia;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public LocationModel getPickupLocation() {
        return pickupLocation;
    }

    public void setPickupLocation(LocationModel pickupLocation) {
        this.pickupLocation = pickupLocation;
    }

    public LocationModel getDropOffLocation() {
        return dropOffLocation;
    }

    public void setDropOffLocation(LocationModel dropOffLocation) {
        this.dropOffLocation = dropOffLocation;
    }
}
