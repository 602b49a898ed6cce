/*
 * Holds one parsed reservation_detail reply: Gson fills message and the nested reservation object
 * from the JSON keys named in @SerializedName, and callers read them only through getters, as no
 * setters exist. A key absent from the reply leaves its field null, so any getter here may return
 * null and callers should check before use.
 */
package com.beldanix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the reservation_detail reply: the reservation, with its rider.
 */
public class getReservationDetails {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("reservation")
    @Expose
    private Reservation reservation;

    public String getMessage() {
        return message;
    }

    /**
     * Null when the reply has no reservation object, so check it before reading any nested field.
     */
    public Reservation getReservation() {
        return reservation;
    }

    /**
     * A non-static inner class, so code outside Gson can create one only through an enclosing
     * getReservationDetails instance.
     */
    public class Reservation {

        /** "2" assigned, "3" confirmed, "4" on site (now a booking), "5" cancelled. */
        @SerializedName("reservation_status")
        @Expose
        private String reservationStatus;

        @SerializedName("taxi_type")
        @Expose
        private String taxiType;

        @SerializedName("pick_up_location")
        @Expose
        private String pickUpLocation;

        @SerializedName("drop_off_location")
        @Expose
        private String dropOffLocation;

        /**
         * Kept as the server's text; turning it into a date needs a pattern that matches that
         * text.
         */
        @SerializedName("pick_up_datetime")
        @Expose
        private String pickUpDatetime;

        @SerializedName("payvia")
        @Expose
        private String payvia;

        @SerializedName("rider_name")
        @Expose
        private String riderName;

        @SerializedName("rider_phone")
        @Expose
        private String riderPhone;

        public String getReservationStatus() {
            return reservationStatus;
        }

        public String getTaxiType() {
            return taxiType;
        }

        public String getPickUpLocation() {
            return pickUpLocation;
        }

        public String getDropOffLocation() {
            return dropOffLocation;
        }

        public String getPickUpDatetime() {
            return pickUpDatetime;
        }

        public String getPayvia() {
            return payvia;
        }

        public String getRiderName() {
            return riderName;
        }

        public String getRiderPhone() {
            return riderPhone;
        }
    }
}
