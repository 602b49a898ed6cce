/*
 * Models the reply of a reservations request. Gson maps a success flag, a message and a list of
 * Reservation records, each with locations, status, pickup time strings, rider and driver details
 * and a taxi type. After parsing, callers read the flag and the list through getters. Nothing here
 * validates or converts the values.
 */
package com.beldanix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class getReservationResponse implements Serializable {

    /**
     * Boxed Integer, so it is null when the key is absent. Comparing it with an int literal, or
     * unboxing it into an int, then throws NullPointerException.
     */
    @SerializedName("is_success")
    @Expose
    private Integer isSuccess;
    /**
     * Stays null unless the JSON includes "reservations", so check for null before reading its
     * size or iterating.
     */
    @SerializedName("reservations")
    @Expose
    private List<Reservation> reservations = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Integer getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Integer isSuccess) {
        this.isSuccess = isSuccess;
    }

    public List<Reservation> getReservations() {
        return reservations;
    }

    public void setReservations(List<Reservation> reservations) {
        this.reservations = reservations;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public class Reservation implements Serializable{

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("pick_up_location")
        @Expose
        private String pickUpLocation;
        @SerializedName("drop_off_location")
        @Expose
        private String dropOffLocation;
        @SerializedName("reservation_status")
        @Expose
        private String reservationStatus;
        /**
         * Declared as Object, so Gson picks the runtime type from the JSON value: a string becomes
         * String, a number Double, an object a LinkedTreeMap, an array an ArrayList, and JSON null
         * gives null. Check with instanceof before casting. The same holds for driverPhone and
         * driverName.
         */
        @SerializedName("driver_image")
        @Expose
        private Object driverImage;
        @SerializedName("driver_phone")
        @Expose
        private Object driverPhone;
        /**
         * This key and "pickupdatetime" below are separate JSON keys bound to separate fields.
         * Their getters differ only in letter case, getPickUpDatetime versus getPickupdatetime, so
         * pick the one that matches the key you need.
         */
        @SerializedName("pick_up_datetime")
        @Expose
        private String pickUpDatetime;
        /**
         * Kept as the raw string. Nothing in this class applies it to either pickup time.
         */
        @SerializedName("time_zone")
        @Expose
        private String timeZone;
        @SerializedName("pickupdatetime")
        @Expose
        private String pickupdatetime;
        @SerializedName("rider_name")
        @Expose
        private String riderName;
        @SerializedName("driver_name")
        @Expose
        private Object driverName;
        @SerializedName("taxi_type")
        @Expose
        private String taxiType;

        public String getTaxiType() {
            return taxiType;
        }

        public void setTaxiType(String taxiType) {
            this.taxiType = taxiType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPickUpLocation() {
            return pickUpLocation;
        }

        public void setPickUpLocation(String pickUpLocation) {
            this.pickUpLocation = pickUpLocation;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public String getDropOffLocation() {
            return dropOffLocation;
        }

        public void setDropOffLocation(String dropOffLocation) {
            this.dropOffLocation = dropOffLocation;
        }

        public String getReservationStatus() {
            return reservationStatus;
        }

        public void setReservationStatus(String reservationStatus) {
            this.reservationStatus = reservationStatus;
        }

        public Object getDriverImage() {
            return driverImage;
        }

        public void setDriverImage(Object driverImage) {
            this.driverImage = driverImage;
        }

        public Object getDriverPhone() {
            return driverPhone;
        }

        public void setDriverPhone(Object driverPhone) {
            this.driverPhone = driverPhone;
        }

        public String getPickupdatetime() {
            return pickupdatetime;
        }

        public void setPickupdatetime(String pickupdatetime) {
            this.pickupdatetime = pickupdatetime;
        }

        public String getRiderName() {
            return riderName;
        }

        public void setRiderName(String riderName) {
            this.riderName = riderName;
        }

        public Object getDriverName() {
            return driverName;
        }

        public void setDriverName(Object driverName) {
            this.driverName = driverName;
        }

        public String getPickUpDatetime() {
            return pickUpDatetime;
        }

        public void setPickUpDatetime(String pickUpDatetime) {
            this.pickUpDatetime = pickUpDatetime;
        }

    }

}
