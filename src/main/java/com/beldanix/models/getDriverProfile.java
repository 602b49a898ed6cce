/*
 * Inherits every mapped field of loginResponseModel, so one Gson parse fills both the inherited
 * details and the five extra strings declared here. Counts and rating arrive as strings and are
 * not converted.
 */
package com.beldanix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the driver-profile reply: the login reply's driver details and taxi, plus counts.
 */
public class getDriverProfile extends loginResponseModel {

    /**
     * Gson rejects a class whose own and inherited fields share a JSON name, so these names must
     * stay distinct from loginResponseModel's.
     */
    @SerializedName("user_rating")
    @Expose
    private String userRating;

    @SerializedName("licence_number")
    @Expose
    private String licenceNumber;

    @SerializedName("trip_count")
    @Expose
    private String tripCount;

    @SerializedName("reservation_count")
    @Expose
    private String reservationCount;

    @SerializedName("reser_schedule")
    @Expose
    private String reserSchedule;

    public String getUserRating() {
        return userRating;
    }

    public String getLicenceNumber() {
        return licenceNumber;
    }

    public String getTripCount() {
        return tripCount;
    }

    public String getReservationCount() {
        return reservationCount;
    }

    public String getReserSchedule() {
        return reserSchedule;
    }
}
