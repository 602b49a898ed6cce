/*
 * Holds the parsed reply of a driver-documents request. Gson fills a message string and a list of
 * Document records, each with an image reference, a number and expiry year and month strings for
 * several kinds of driver paperwork. Data moves one way: JSON goes into these objects through
 * reflective field writes, and callers read it back through the getters. Both the outer and the
 * inner class are Serializable, so a parsed reply can also be passed on in Java-serialized form.
 */
package com.beldanix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing a
 * field changes it, and bytes serialized before the change will no longer read back.
 */
public class getDriverDocuments implements Serializable {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Starts as null, and Gson replaces it only when the JSON has a "documents" key. A reply such
     * as {"message":"ok"} leaves getDocuments() returning null, so check for null before
     * iterating.
     */
    @SerializedName("documents")
    @Expose
    private List<Document> documents = null;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by
     * every other holder of this object.
     */
    public List<Document> getDocuments() {
        return documents;
    }

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }


    /**
     * Non-static inner class, so Java serialization writes its hidden reference to the enclosing
     * object along with it. That requires getDriverDocuments to be Serializable, as it is.
     */
    public class Document implements Serializable{

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("licence_image")
        @Expose
        private String licenceImage;
        @SerializedName("licence_number")
        @Expose
        private String licenceNumber;
        /**
         * Year and month are kept as separate strings exactly as received, so a date comparison
         * has to parse them first. Integer.parseInt throws NumberFormatException on null or
         * non-numeric text.
         */
        @SerializedName("lic_year")
        @Expose
        private String licYear;
        @SerializedName("lic_month")
        @Expose
        private String licMonth;
        @SerializedName("insurance_image")
        @Expose
        private String insuranceImage;
        @SerializedName("insurance_number")
        @Expose
        private String insuranceNumber;
        @SerializedName("inc_year")
        @Expose
        private String incYear;
        @SerializedName("inc_month")
        @Expose
        private String incMonth;
        @SerializedName("vehicle_insurance_image")
        @Expose
        private String vehicleInsuranceImage;
        @SerializedName("vehicle_insurance_number")
        @Expose
        private String vehicleInsuranceNumber;
        /**
         * The key string must match the JSON key character for character. Gson does no fuzzy
         * matching, so any change to it leaves this field null.
         */
        @SerializedName("vehile_inc_year")
        @Expose
        private String vehileIncYear;
        @SerializedName("vehile_inc_month")
        @Expose
        private String vehileIncMonth;

        /**
         * These last four fields have getters but no setters, so apart from deserialization their
         * values cannot be changed through this class.
         */
        @SerializedName("rc_image")
        @Expose
        private String rcImage;
        @SerializedName("rc_number")
        @Expose
        private String rcNumber;
        @SerializedName("w9_number")
        @Expose
        private String w9Number;
        @SerializedName("w9")
        @Expose
        private String w9;

        public String getW9() {
            return w9;
        }

        public String getW9Number() {
            return w9Number;
        }

        public String getRcImage() {
            return rcImage;
        }

        public String getRcNumber() {
            return rcNumber;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLicenceImage() {
            return licenceImage;
        }

        public void setLicenceImage(String licenceImage) {
            this.licenceImage = licenceImage;
        }

        public String getLicenceNumber() {
            return licenceNumber;
        }

        public void setLicenceNumber(String licenceNumber) {
            this.licenceNumber = licenceNumber;
        }

        public String getLicYear() {
            return licYear;
        }

        public void setLicYear(String licYear) {
            this.licYear = licYear;
        }

        public String getLicMonth() {
            return licMonth;
        }

        public void setLicMonth(String licMonth) {
            this.licMonth = licMonth;
        }

        public String getInsuranceImage() {
            return insuranceImage;
        }

        public void setInsuranceImage(String insuranceImage) {
            this.insuranceImage = insuranceImage;
        }

        public String getInsuranceNumber() {
            return insuranceNumber;
        }

        public void setInsuranceNumber(String insuranceNumber) {
            this.insuranceNumber = insuranceNumber;
        }

        public String getIncYear() {
            return incYear;
        }

        public void setIncYear(String incYear) {
            this.incYear = incYear;
        }

        public String getIncMonth() {
            return incMonth;
        }

        public void setIncMonth(String incMonth) {
            this.incMonth = incMonth;
        }

        public String getVehicleInsuranceImage() {
            return vehicleInsuranceImage;
        }

        public void setVehicleInsuranceImage(String vehicleInsuranceImage) {
            this.vehicleInsuranceImage = vehicleInsuranceImage;
        }

        public String getVehicleInsuranceNumber() {
            return vehicleInsuranceNumber;
        }

        public void setVehicleInsuranceNumber(String vehicleInsuranceNumber) {
            this.vehicleInsuranceNumber = vehicleInsuranceNumber;
        }

        public String getVehileIncYear() {
            return vehileIncYear;
        }

        public void setVehileIncYear(String vehileIncYear) {
            this.vehileIncYear = vehileIncYear;
        }

        public String getVehileIncMonth() {
            return vehileIncMonth;
        }

        public void setVehileIncMonth(String vehileIncMonth) {
            this.vehileIncMonth = vehileIncMonth;
        }

    }
}
