/*
 * Models a reply that lists ride categories. Gson maps a message and a list of Vehcile entries,
 * each with an id, a type name, fare figures, a seat count, delivery fields, a map pin, and
 * separate image names for two client platforms in plain and selected variants. Values arrive and
 * stay as strings, and callers do any conversion themselves after reading them through the
 * getters.
 */
package com.beldanix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class getTaxiTypeResponse implements Serializable {

    /**
     * The key string is matched exactly against the JSON, so it must stay as written. The list is
     * null when that key is absent.
     */
    @SerializedName("vehciles")
    @Expose
    private List<Vehcile> vehciles = null;
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public List<Vehcile> getVehciles() {
        return vehciles;
    }

    public void setVehciles(List<Vehcile> vehciles) {
        this.vehciles = vehciles;
    }

    public class Vehcile implements Serializable{

        @SerializedName("taxiTypeId")
        @Expose
        private String taxiTypeId;
        @SerializedName("taxi_type")
        @Expose
        private String taxiType;
        /**
         * Fare fields hold text, not numbers, so arithmetic needs parsing first. With base_fare
         * "2.50" and fare_mile "1.20" over 3 miles, new BigDecimal gives exactly 2.50 + 3.60 =
         * 6.10, while double arithmetic can carry rounding error. Both parsers throw
         * NumberFormatException on non-numeric text.
         */
        @SerializedName("base_fare")
        @Expose
        private String baseFare;
        @SerializedName("fare_mile")
        @Expose
        private String fareMile;
        @SerializedName("fare_min")
        @Expose
        private String fareMin;
        @SerializedName("min_fare")
        @Expose
        private String minFare;
        @SerializedName("cancel_fare")
        @Expose
        private String cancelFare;
        /**
         * The seat count is also a string, and Integer.parseInt throws NumberFormatException if
         * the value is not an integer.
         */
        @SerializedName("persons")
        @Expose
        private String persons;
        /**
         * The and_ and ios_ image keys, and their selected variants, are four independent strings.
         * One being present says nothing about the others.
         */
        @SerializedName("and_selected_image_name")
        @Expose
        private String andSelectedImageName;
        @SerializedName("is_delivery_description")
        @Expose
        private String isDeliveryDescription;
        @SerializedName("ios_selected_image_name")
        @Expose
        private String iosSelectedImageName;
        @SerializedName("and_image_name")
        @Expose
        private String andImageName;
        @SerializedName("ios_image_name")
        @Expose
        private String iosImageName;
        @SerializedName("map_pin")
        @Expose
        private String mapPin;

        /**
         * A string, not a boolean, so tests must compare text. Boolean.parseBoolean returns false
         * for anything other than "true" in any letter case, including "1".
         */
        @SerializedName("is_delivery")
        @Expose
        private String isDelivery;

        public String getTaxiTypeId() {
            return taxiTypeId;
        }

        public void setTaxiTypeId(String taxiTypeId) {
            this.taxiTypeId = taxiTypeId;
        }

        public String getTaxiType() {
            return taxiType;
        }

        public void setTaxiType(String taxiType) {
            this.taxiType = taxiType;
        }

        public String getBaseFare() {
            return baseFare;
        }

        public void setBaseFare(String baseFare) {
            this.baseFare = baseFare;
        }

        public String getFareMile() {
            return fareMile;
        }

        public void setFareMile(String fareMile) {
            this.fareMile = fareMile;
        }

        public String getFareMin() {
            return fareMin;
        }

        public void setFareMin(String fareMin) {
            this.fareMin = fareMin;
        }

        public String getMinFare() {
            return minFare;
        }

        public void setMinFare(String minFare) {
            this.minFare = minFare;
        }

        public String getCancelFare() {
            return cancelFare;
        }

        public void setCancelFare(String cancelFare) {
            this.cancelFare = cancelFare;
        }

        public String getPersons() {
            return persons;
        }

        public void setPersons(String persons) {
            this.persons = persons;
        }

        public String getAndImageName() {
            return andImageName;
        }

        public void setAndImageName(String andImageName) {
            this.andImageName = andImageName;
        }

        public String getIosImageName() {
            return iosImageName;
        }

        public void setIosImageName(String iosImageName) {
            this.iosImageName = iosImageName;
        }

        public String getAndSelectedImageName() {
            return andSelectedImageName;
        }

        public void setAndSelectedImageName(String andSelectedImageName) {
            this.andSelectedImageName = andSelectedImageName;
        }

        public String getIosSelectedImageName() {
            return iosSelectedImageName;
        }

        public void setIosSelectedImageName(String iosSelectedImageName) {
            this.iosSelectedImageName = iosSelectedImageName;
        }

        public String getMapPin() {
            return mapPin;
        }

        public void setMapPin(String mapPin) {
            this.mapPin = mapPin;
        }

        public String getIsDeliveryDescription() {
            return isDeliveryDescription;
        }

        public void setIsDeliveryDescription(String isDeliveryDescription) {
            this.isDeliveryDescription = isDeliveryDescription;
        }

        public String getIsDelivery() {
            return isDelivery;
        }

        public void setIsDelivery(String isDelivery) {
            this.isDelivery = isDelivery;
        }
    }
}
