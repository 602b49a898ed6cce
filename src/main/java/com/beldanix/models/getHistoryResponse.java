/*
 * Gson turns the history reply into a message and a list of History rows, each with nine string
 * fields that mirror RideModel. No field is converted or checked: dates, fares and ids are kept as
 * the text received. Any key missing from a row leaves that field null.
 */
package com.beldanix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the history reply: one row per completed or cancelled ride.
 */
public class getHistoryResponse {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null, not empty, when history is absent, so callers must check it before iterating or
     * mapping rows to RideModel.
     */
    @SerializedName("history")
    @Expose
    private List<History> history = null;

    public String getMessage() {
        return message;
    }

    public List<History> getHistory() {
        return history;
    }

    public class History {

        /**
         * Stays a string; nothing here parses it as a number.
         */
        @SerializedName("booking_id")
        @Expose
        private String bookingId;

        @SerializedName("datetime")
        @Expose
        private String datetime;

        @SerializedName("pickup_location")
        @Expose
        private String pickupLocation;

        /**
         * The JSON key is dropoff_location and the getter is getDropoffLocation, while RideModel
         * spells it DropOff. Copying between the two pairs these by meaning, not by exact name.
         */
        @SerializedName("dropoff_location")
        @Expose
        private String dropoffLocation;

        @SerializedName("taxi_name")
        @Expose
        private String taxiName;

        @SerializedName("taxi_model")
        @Expose
        private String taxiModel;

        @SerializedName("taxi_number")
        @Expose
        private String taxiNumber;

        @SerializedName("taxi_type_name")
        @Expose
        private String taxiTypeName;

        /**
         * Fare text as sent. A null here, from a missing key, replaces RideModel's empty default
         * if copied straight across.
         */
        @SerializedName("total_fare")
        @Expose
        private String totalFare;

        public String getBookingId() {
            return bookingId;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getPickupLocation() {
            return pickupLocation;
        }

        public String getDropoffLocation() {
            return dropoffLocation;
        }

        public String getTaxiName() {
            return taxiName;
        }

        public String getTaxiModel() {
            return taxiModel;
        }

        public String getTaxiNumber() {
            return taxiNumber;
        }

        public String getTaxiTypeName() {
            return taxiTypeName;
        }

        public String getTotalFare() {
            return totalFare;
        }
    }
}
