/*
 * Serializable holder of a driver's name parts, phone, country code, address, email, image,
 * rating, licence number and user id. Every field is a string that starts empty rather than null.
 * No validation or formatting happens here; values come out exactly as they were set.
 */
package com.beldanix.models;

import java.io.Serializable;

/**
 * Logged-in driver's details, kept in preferences under DRIVER_DETAILS.
 */
public class UserDetailsModel implements Serializable {

    /**
     * With no serialVersionUID declared, the id that Java serialization computes depends on these
     * fields. Adding, removing or retyping one makes copies written earlier fail to deserialize.
     */
    private String fName = "";
    private String lName = "";
    private String phone = "";
    private String userID = "";
    /**
     * Kept apart from phone; nothing here joins the two into one number.
     */
    private String countryCode = "";
    private String address = "";
    private String emailAddress = "";
    private String image = "";
    /**
     * Rating is text; no numeric range is checked.
     */
    private String rating = "";
    private String licenceNo = "";

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getLicenceNo() {
        return licenceNo;
    }

    public void setLicenceNo(String licenceNo) {
        this.licenceNo = licenceNo;
    }
}
