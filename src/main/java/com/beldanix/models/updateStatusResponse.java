/*
 * Maps a status-update JSON reply with Gson onto a message, a status value and a drop-off place
 * with its coordinates. Every field is a String and stays null when its key is missing.
 */
package com.beldanix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class updateStatusResponse implements Serializable{
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Status kept as raw text; compare it with equals.
     */
    @SerializedName("updatestatus")
    @Expose
    private String updatestatus;
    @SerializedName("dropoff_location")
    @Expose
    private String dropoffLocation;
    /**
     * Latitude and longitude are separate text fields; a JSON number such as 12.5 becomes "12.5",
     * and callers parse it themselves.
     */
    @SerializedName("dropoff_lat")
    @Expose
    private String dropoffLat;
    @SerializedName("dropoff_long")
    @Expose
    private String dropoffLong;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUpdatestatus() {
        return updatestatus;
    }

    public void setUpdatestatus(String updatestatus) {
        this.updatestatus = updatestatus;
    }

    public String getDropoffLocation() {
        return dropoffLocation;
    }

    public void setDropoffLocation(String dropoffLocation) {
        this.dropoffLocation = dropoffLocation;
    }

    public String getDropoffLat() {
        return dropoffLat;
    }

    public void setDropoffLat(String dropoffLat) {
        this.dropoffLat = dropoffLat;
    }

    public String getDropoffLong() {
        return dropoffLong;
    }

    public void setDropoffLong(String dropoffLong) {
        this.dropoffLong = dropoffLong;
    }
}
