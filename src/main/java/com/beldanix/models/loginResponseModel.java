/*
 * Holds the parsed driver_login reply: Gson fills the flat driver fields and a nested taxi object
 * from the keys in @SerializedName, and getters are the only way to read them. The taxi object
 * reuses getBookingDetails.TaxiDetails, so both replies are read with one type. Any key missing
 * from the reply leaves its field null.
 */
package com.beldanix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the driver_login reply: the driver's details and the assigned taxi.
 */
public class loginResponseModel {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("driver_id")
    @Expose
    private String driverId;

    @SerializedName("driver_status")
    @Expose
    private String driverStatus;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    @SerializedName("phone")
    @Expose
    private String phone;

    /**
     * Stored apart from phone, so a full number needs both values.
     */
    @SerializedName("country_code")
    @Expose
    private String countryCode;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("email_address")
    @Expose
    private String emailAddress;

    @SerializedName("driver_image")
    @Expose
    private String driverImage;

    /**
     * The only camelCase key in this class; it must match the server's key exactly, or the field
     * stays null.
     */
    @SerializedName("taxiDetails")
    @Expose
    private getBookingDetails.TaxiDetails taxiDetails;

    public String getMessage() {
        return message;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getDriverStatus() {
        return driverStatus;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAddress() {
        return address;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getDriverImage() {
        return driverImage;
    }

    /**
     * Same keys as in booking-details; taxi_id "0" means no vehicle.
     */
    public getBookingDetails.TaxiDetails getTaxiDetails() {
        return taxiDetails;
    }
}
