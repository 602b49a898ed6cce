/*
 * Key names with one constant per value, covering rides, reservations, bookings, notifications,
 * fares and page type.
 */
package com.beldanix.constants;

/**
 * Enum for key
 */
public enum Extras {
    RIDE_TYPE,
    RESERVATION_TYPE,
    BOOKING_ID,
    SELECTED_VEHICLE_TYPE,
    ENABLE_BACK,
    RESERVATION_ID,
    ACTION,
    REQUEST_MODEL,
    STATUS,
    RESPONSE,
    MAP_IMG_URL,
    NOTIFICATION_TYPE,
    NOTIFICATION_MESSAGE,
    NOTIFICATION_DETAILS,
    AMOUNT,
    DISTANCE,
    TIME,
    PAGE_TYPE,
    ONINTERNET,
}
