/*
 * Keys for stored settings and session state: colors, payment options, user and device ids, online
 * and login flags, the selected vehicle, booking and trip progress, document statuses and a
 * first-run flag.
 */
package com.beldanix.constants;

/**
 * Enum for preference key
 */
public enum Preferences {


    GTA_DRIVER_PREFERENCE,
    PRIMARY_COLOR,
    SECONDARY_COLOR,
    SKIP_CARD_OPTION,
    FEATURED_PAYMENT_MODE,
    COUNTER,
    CURRENCY_SIGN,
    TRIP_DISTANCE_UNIT,
    USER_ID,
    DEVICE_TOKEN,
    IS_ONLINE,
    IS_LOGGED_IN,
    DRIVER_SELECTED_VEHICLE,
    IS_VEHICLE_SELECTION_DONE,
    DRIVER_DETAILS,
    BOOKING_ID,
    RESERVATION_BIT,
    CURRENT_LOCATION,
    IS_TRIP_STARTED,
    INTERNET_STATUS,
    USER_EMAIL,
    OLD_LOCATION,
    BOOKING_STATUS,
    TRIP_TIMER_SHOW_HIDE,
    RIDER_DETAILS,
    RC_DOC_STATUS,
    W9_DOC_STATUS,
    BANK_DETAIL_MANDATE,
    IS_FIRST_TIME

}
