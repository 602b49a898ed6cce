/*
 * Gson-mapped response to a location update. Each field binds to the JSON key named in its
 * @SerializedName, and @Expose includes it when Gson is built to exclude unannotated fields. The
 * nested TripMeter maps the tripMeter JSON object the same way. Every member is a plain get/set
 * pair with no validation or conversion.
 */
package com.beldanix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationUpdateResponse implements Serializable
{
    @SerializedName ("message")
    @Expose
    private String message;

    @SerializedName ("driverid")
    @Expose
    private String driverid;

    /**
     * Boxed Double, so a missing JSON key leaves null rather than 0. The coordinates must be
     * null-checked before unboxing.
     */
    @SerializedName ("old_latitude")
    @Expose
    private Double oldLatitude;

    @SerializedName ("old_longitude")
    @Expose
    private Double oldLongitude;

    /**
     * Stays null when the response carries no tripMeter object, so check it before calling its
     * getters.
     */
    @SerializedName ("tripMeter")
    @Expose
    private TripMeter tripMeter;

    @SerializedName ("timeText")
    @Expose
    private String timeText;

    /**
     * Kept as a String, unlike the Double coordinates, so callers must parse it to get a number.
     */
    @SerializedName ("timeValue")
    @Expose
    private String timeValue;

    @SerializedName ("app_version")
    @Expose
    private String appVersion;

    @SerializedName ("app_version_message")
    @Expose
    private String appVersionMessage;

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public String getDriverid ()
    {
        return driverid;
    }

    public void setDriverid (String driverid)
    {
        this.driverid = driverid;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(String timeValue) {
        this.timeValue = timeValue;
    }


    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersionMessage() {
        return appVersionMessage;
    }

    public void setAppVersionMessage(String appVersionMessage) {
        this.appVersionMessage = appVersionMessage;
    }

    public Double getOldLatitude() {
        return oldLatitude;
    }

    public void setOldLatitude(Double oldLatitude) {
        this.oldLatitude = oldLatitude;
    }

    public Double getOldLongitude() {
        return oldLongitude;
    }

    public void setOldLongitude(Double oldLongitude) {
        this.oldLongitude = oldLongitude;
    }

    public TripMeter getTripMeter() {
        return tripMeter;
    }

    public void setTripMeter(TripMeter tripMeter) {
        this.tripMeter = tripMeter;
    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing
     * LocationUpdateResponse. Code outside must create one as response.new TripMeter().
     */
    public class TripMeter implements  Serializable
    {
        /**
         * Boxed Boolean that is null when absent. Unboxing a null status in a condition throws a
         * NullPointerException.
         */
        @SerializedName ("status")
        @Expose
        private Boolean status;

        /**
         * The amount is numeric, while distance and time below stay as strings.
         */
        @SerializedName ("amount")
        @Expose
        private Double amount;

        @SerializedName ("distance")
        @Expose
        private String distance;

        @SerializedName ("time")
        @Expose
        private String time;


        public Boolean getStatus() {
            return status;
        }

        public void setStatus(Boolean status) {
            this.status = status;
        }

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
