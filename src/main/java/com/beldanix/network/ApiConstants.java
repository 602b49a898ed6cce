/*
 * Collects the relative paths that ApiService names in its annotations, split into Google Maps
 * web-service paths and the app's own server paths, plus the Maps base URL. That base URL is read
 * from the system properties once, when the class is initialized, so setting the property later
 * has no effect.
 */
package com.beldanix.network;

/**
 * Only code in com.beldanix.network can read these. The paths must stay compile-time constants,
 * because ApiService uses them inside Retrofit annotations; the setting beldanix.maps_base_url
 * points the Maps base at another host.
 */
class ApiConstants {


    /*Map base and end points
     */
    final static String MAPS_BASE_URL = System.getProperty("beldanix.maps_base_url", "https://maps.googleapis.com/");
    /**
     * None of these paths starts with a slash, so Retrofit resolves each one relative to the base
     * URL and keeps any path segment the base already has.
     */
    final static String DIRECTIONS = "maps/api/directions/json";
    final static String MAPSADDRESSES = "maps/api/place/autocomplete/json";
    final static String MAPDETAILS = "maps/api/place/details/json";

    /*end points for server requests
     */

    final static String USERLOGIN = "driver_login";
    final static String FORGOTPASSWORD = "driver-forgot-password";
    final static String DRIVERSIGNUP = "driver-signup";
    final static String COMPANYLIST = "companylist";
    final static String TAXITYPES = "taxitypes";
    final static String FEATURES = "features";
    final static String SELECTVEHICLE = "select-vehicle";
    final static String VEHICLELIST = "vehicle-list";
    final static String RESERVATIONS = "reservations";
    final static String RESERVATIONDETAIL = "reservation_detail";
    /**
     * edit-image and edit-image1 further down are separate endpoints: ApiService posts a map body
     * to this one and multipart parts to the other.
     */
    final static String EDITIMAGE = "edit-image";
    final static String PAGECONTENT = "pagecontent_version2";
    final static String BOOKINGDETAILS = "booking-details";
    final static String CANCELBOOKING = "cancel-booking";
    final static String DUTYSTATUS = "duty-status";
    final static String CHECKSTATUS = "checkstatus";
    final static String RATING = "rating";
    final static String EDITPROFILEIMAGE = "edit-image1";
    final static String HISTORY = "history";
    final static String TRIPDETAIL = "tripdetail";
    final static String DRIVERPROFILE = "driver-profile";
    final static String BANKDETAILS = "bank_details";
    final static String DRIVERDOCUMENTS = "driver_documents";
    final static String EDITDOCUMENTS = "edit_documents";
    final static String EDITBANKDETAILS = "edit_bank_details";
    final static String STATUSUPDATE = "status-update";
    final static String LOCATIONUPDATE = "location-update";
    final static String CHANGEPASSWORD = "change-password";
    /**
     * Server paths mix hyphens, underscores and camel case and are matched character for
     * character, so each string must be copied exactly as the server spells it, case included.
     */
    final static String TRIPMETER = "tripMeter";
    final static String ENDTRIP = "end-trip";
    final static String UPDATETOKEN = "update-token";
    final static String DRIVERLOGOUT = "driver-logout";
    final static String ADDITIONALFARE = "additional_fare";
    final static String ONSITERESERVATION = "onsite_reservation";
    final static String ACCEPTBOOKING = "accept_booking";
    final static String CHECKTRIP = "checktrip";

}
