/*
 * Gson fills the three fields from the reply. amount and distance are boxed Doubles, so a missing
 * or null key leaves them null, and unboxing them would throw.
 */
package com.beldanix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the tripMeter reply. time is "M:SS".
 */
public class TripMeterResponse {

    @SerializedName("amount")
    @Expose
    private Double amount;

    @SerializedName("distance")
    @Expose
    private Double distance;

    /**
     * Kept as text; nothing here converts it to seconds.
     */
    @SerializedName("time")
    @Expose
    private String time;

    public Double getAmount() {
        return amount;
    }

    public Double getDistance() {
        return distance;
    }

    public String getTime() {
        return time;
    }
}
