/*
 * Models a reply listing a driver's vehicles. Gson maps a message and a taxi_arr list of TaxiArr
 * entries, each holding name, model, number, plate, year, colours, type, image names, a selection
 * marker and tag fields. Every value is a string taken as-is from the JSON, and the getters and
 * setters only store and return it.
 */
package com.beldanix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Without a declared serialVersionUID, any change to the fields of this class or TaxiArr changes
 * the derived one, and bytes serialized earlier then fail to deserialize.
 */
public class getVehicleList implements Serializable {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null until Gson sees a "taxi_arr" key, while an empty JSON array gives an empty list
     * instead, so callers must handle both cases.
     */
    @SerializedName("taxi_arr")
    @Expose
    private List<TaxiArr> taxiArr = null;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<TaxiArr> getTaxiArr() {
        return taxiArr;
    }

    public void setTaxiArr(List<TaxiArr> taxiArr) {
        this.taxiArr = taxiArr;
    }


    /**
     * Non-static inner class implementing Serializable. Its implicit reference to the enclosing
     * getVehicleList is serialized with it, which works because that class is Serializable too.
     */
    public class TaxiArr implements Serializable{

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("taxi_name")
        @Expose
        private String taxiName;
        @SerializedName("taxi_model")
        @Expose
        private String taxiModel;

        /**
         * A string rather than a boolean or an int, so checks must compare text. Put the literal
         * on the left, as in literal.equals(getSelectedBit()), which returns false rather than
         * throwing when the field is null.
         */
        @SerializedName("selected_bit")
        @Expose
        private String selectedBit;
        @SerializedName("taxi_number")
        @Expose
        private String taxiNumber;
        @SerializedName("licence_plate")
        @Expose
        private String licencePlate;

        /**
         * The year is text, so numeric comparison needs Integer.parseInt first. It throws
         * NumberFormatException on a null or non-numeric value.
         */
        @SerializedName("taxi_year")
        @Expose
        private String taxiYear;


        @SerializedName("interior_color")
        @Expose
        private String interiorColor;
        @SerializedName("exterior_color")
        @Expose
        private String exteriorColor;
        @SerializedName("taxi_type")
        @Expose
        private String taxiType;
        @SerializedName("and_selected_image_name")
        @Expose
        private String andSelectedImageName;
        @SerializedName("ios_selected_image_name")
        @Expose
        private String iosSelectedImageName;
        @SerializedName("and_image_name")
        @Expose
        private String andImageName;
        @SerializedName("ios_image_name")
        @Expose
        private String iosImageName;

        public String getId() {
            return id;
        }

        /**
         * Gson writes these private fields directly by reflection and does not call the setters.
         * Any logic added to a setter will not run during parsing.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getTaxiName() {
            return taxiName;
        }

        public void setTaxiName(String taxiName) {
            this.taxiName = taxiName;
        }

        public String getTaxiModel() {
            return taxiModel;
        }

        public void setTaxiModel(String taxiModel) {
            this.taxiModel = taxiModel;
        }

        /**
         * These two fields are declared among the methods, but position has no effect. Gson and
         * Java serialization treat them like the fields above.
         */
        @SerializedName("break_tag_number")
        @Expose
        private String breakTagNumber;
        @SerializedName("break_tag")
        @Expose
        private String breakTag;

        public String getTaxiNumber() {
            return taxiNumber;
        }

        public void setTaxiNumber(String taxiNumber) {
            this.taxiNumber = taxiNumber;
        }

        public String getLicencePlate() {
            return licencePlate;
        }

        public void setLicencePlate(String licencePlate) {
            this.licencePlate = licencePlate;
        }

        public String getTaxiYear() {
            return taxiYear;
        }

        public void setTaxiYear(String taxiYear) {
            this.taxiYear = taxiYear;
        }

        public String getInteriorColor() {
            return interiorColor;
        }

        public void setInteriorColor(String interiorColor) {
            this.interiorColor = interiorColor;
        }

        public String getExteriorColor() {
            return exteriorColor;
        }

        public void setExteriorColor(String exteriorColor) {
            this.exteriorColor = exteriorColor;
        }

        public String getTaxiType() {
            return taxiType;
        }

        public void setTaxiType(String taxiType) {
            this.taxiType = taxiType;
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

        public String getBreakTagNumber() {
            return breakTagNumber;
        }

        public void setBreakTagNumber(String breakTagNumber) {
            this.breakTagNumber = breakTagNumber;
        }

        public String getBreakTag() {
            return breakTag;
        }

        public void setBreakTag(String breakTag) {
            this.breakTag = breakTag;
        }

        public String getSelectedBit() {
            return selectedBit;
        }

        public void setSelectedBit(String selectedBit) {
            this.selectedBit = selectedBit;
        }

    }
}
