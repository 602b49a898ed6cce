/*
 * Tags with one constant per fragment screen, from drawer and home through registration and
 * document editing. Enum constants are distinct, so each name() is a unique tag.
 */
package com.beldanix.constants;

/**
 * Enum to define fragment tag
 */
public enum FragmentTag {

    DRAWER_FRAGMENT,
    HOME_FRAGMENT,
    PROFILE_FRAGMENT,
    SUPPORT_FRAGMENT,
    RIDES_FRAGMENT,
    RESERVATIONS_FRAGMENT,
    DUTY_FRAGMENT,
    SELECT_VEHICLE_FRAGMENT,
    CHOOSE_VEHICLE,
    CHANGE_PSWD_FRAGMENT,
    DRIVER_DETAILS_FRAGMENT,
    RESERVATION_DETAILS_FRAGMENT,
    CANCELLATION_DETAILS,
    FARE_SUMMARY_FRAGMENT,
    MAP_IMAGE_FRAGMENT,
    TRIP_DETAILS_FRAGMENT,
    REGISTRATION_FRAGMENT,
    REGISTRATION_STEP2_FRAGMENT,
    HEADER_FRAGMENT,
    BANK_DETAILS,
    EDIT_DOCUMENTS_FRAGMENT

}
