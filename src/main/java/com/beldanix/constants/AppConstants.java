/*
 * Shared constants: permission states, request codes, a page type, custom broadcast action names,
 * date patterns, payment mode ids and a refresh interval.
 */
package com.beldanix.constants;

public class AppConstants {

    /**
     * There are three permission states, numbered 0 to 2.
     */
    public static final int GRANTED = 0;
    public static final int DENIED = 1;
    public static final int BLOCKED_OR_NEVER_ASKED = 2;

    public static final int SELECT_FILE = 102;
    public static final int REQUEST_CAMERA = 101;
    public static final int CAMERA_GALLERY = 500;

    public static final int PAGE_TYPE_SUPPORT = 4;

    public static final String DRIVER_ARRIVAL_BROADCAST_ACTION = "DRIVER_ARRIVAL_BROADCAST_ACTION";
    public static final String TRIP_METER_STATUS_BROADCAST_ACTION = "TRIP_METER_STATUS_BROADCAST_ACTION";
    public static final String NOTIFICATION_BROADCAST_ACTION = "NOTIFICATION_BROADCAST_ACTION";

    /**
     * In these patterns hh with aaa gives a 12-hour clock with an AM/PM marker, while the server
     * pattern uses 24-hour HH, so 14:05 appears as 02:05 PM.
     */
    public static final String TIME_RESERVATION_TO_SHOW = "hh:mm aaa";
    public static final String DATETIME_RESERVATION_TO_SHOW = "EEE, MMM dd, yyyy";
    public static final String DATETIME_SHOW = "EEE, MMM dd, yyyy hh:mm aaa";
    public static final String DATETIME_RESERVATION_SEREVER = "yyyy-MM-dd HH:mm:ss";

    /**
     * The payment mode ids run from 0 to 2.
     */
    public static final int PAYMENT_MODE_CASH_ID = 0;
    public static final int PAYMENT_MODE_CARD_ID = 1;
    public static final int PAYMENT_MODE_INVOICE_ID = 2;

    public static final String DUTYBROADCAST = "duty_broadcast";
    /**
     * The value is in milliseconds: 60 * 1000 = 60000, one minute.
     */
    public static final int BOOKING_DETAILS_INTERVAL = 60 * 1000;

}
