/*
 * Holds a JSON reply parsed by Gson as a tree of three mutable holders. The outer object carries
 * fare, wait, fee, time, location and status values, plus one bookingArr object and one paymentArr
 * object. BookingArr carries a second paymentArr of its own. There is no logic: Gson fills the
 * fields by reflection, and each getter and setter only reads or replaces one field, so calls may
 * come in any order. A field whose key is absent from the JSON stays null, so every getter may
 * return null.
 */
package com.beldanix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class getCheckTripResponse  implements Serializable{

    /**
     * Read from the reply's top-level "paymentArr" object, not from the one inside bookingArr. The
     * two are separate PaymentArr instances and may hold different values.
     */
    @SerializedName("paymentArr")
    @Expose
    private PaymentArr paymentArr;
    /**
     * Fare amounts here are kept as the text sent. Gson's String adapter also accepts a JSON
     * number, so a value sent as 12.5 arrives as "12.5". Arithmetic needs a parse first, for
     * example Double.parseDouble("12.5") gives 12.5. A JSON object or array under this key would
     * make the whole Gson parse fail.
     */
    @SerializedName("additional_fare")
    @Expose
    private String additionalFare;
    /**
     * Kept separate from waitTime below. Nothing in this class relates the two or checks that they
     * agree; each simply holds what the reply sent.
     */
    @SerializedName("wait_fare")
    @Expose
    private String waitFare;
    @SerializedName("wait_time")
    @Expose
    private String waitTime;
    @SerializedName("cleanup_fee")
    @Expose
    private String cleanupFee;
    @SerializedName("drive_through")
    @Expose
    private String driveThrough;
    @SerializedName("atm_stop")
    @Expose
    private String atmStop;
    @SerializedName("item_return_fee")
    @Expose
    private String itemReturnFee;
    /**
     * Plain text under the key "cancelbooking". No conversion to a boolean or number happens here,
     * so callers compare the raw string.
     */
    @SerializedName("cancelbooking")
    @Expose
    private String cancelbooking;
    /**
     * Filled from the reply's nested "bookingArr" JSON object. It stays null when that key is
     * missing or is JSON null, so check it before reading any BookingArr getter.
     */
    @SerializedName("bookingArr")
    @Expose
    private BookingArr bookingArr;
    /**
     * Free text from the reply under "message". It is stored verbatim and has no bearing on how
     * the other fields are parsed.
     */
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("bookingid")
    @Expose
    private String bookingid;
    @SerializedName("bookingstatus")
    @Expose
    private String bookingstatus;
    @SerializedName("userdiscount")
    @Expose
    private String userdiscount;
    /**
     * Like every amount in this class, a String. Several separate amounts sit side by side
     * (amountcharge, totalfare, tripFare, basefare and others), and no code here adds them or
     * checks that they agree.
     */
    @SerializedName("amountcharge")
    @Expose
    private String amountcharge;
    @SerializedName("totalfare")
    @Expose
    private String totalfare;
    @SerializedName("distancefare")
    @Expose
    private String distancefare;
    @SerializedName("timefare")
    @Expose
    private String timefare;
    /**
     * The top-level "startTime" and "endTime" are independent of the same-named keys in PaymentArr
     * and of BookingArr's "start_trip_time". Each is filled from its own JSON object.
     */
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    @SerializedName("payvia")
    @Expose
    private String payvia;
    /**
     * The key "pickup_location" also appears in BookingArr and PaymentArr. Gson fills each copy
     * only from the object it sits in, so the three can differ.
     */
    @SerializedName("pickup_location")
    @Expose
    private String pickupLocation;
    @SerializedName("dropoff_location")
    @Expose
    private String dropoffLocation;
    @SerializedName("basefare")
    @Expose
    private String basefare;
    @SerializedName("trip_fare")
    @Expose
    private String tripFare;
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("toll")
    @Expose
    private String toll;
    @SerializedName("others")
    @Expose
    private String others;
    /**
     * Kept as sent under "mapURL". The string is not parsed or checked here.
     */
    @SerializedName("mapURL")
    @Expose
    private String mapURL;
    /**
     * Read from "min_fare". It sits next to minFareBit but is filled independently, and nothing
     * here links the two.
     */
    @SerializedName("min_fare")
    @Expose
    private String minFare;
    /**
     * Stored as text under "min_fare_bit". No boolean conversion takes place, so callers compare
     * the string themselves.
     */
    @SerializedName("min_fare_bit")
    @Expose
    private String minFareBit;

    /**
     * Returns the same PaymentArr instance that is held, not a copy, so changes made through its
     * setters show up in this response too.
     */
    public PaymentArr getPaymentArr() {
        return paymentArr;
    }

    /**
     * Replaces the held reference, and null is accepted. The PaymentArr inside bookingArr is left
     * untouched.
     */
    public void setPaymentArr(PaymentArr paymentArr) {
        this.paymentArr = paymentArr;
    }

    public String getCancelbooking() {
        return cancelbooking;
    }

    public void setCancelbooking(String cancelbooking) {
        this.cancelbooking = cancelbooking;
    }

    /**
     * Returns the held BookingArr, or null when the reply had no "bookingArr" object.
     */
    public BookingArr getBookingArr() {
        return bookingArr;
    }

    /**
     * A BookingArr is a non-static inner class, so code outside Gson must create one as outer.new
     * BookingArr() before passing it here.
     */
    public void setBookingArr(BookingArr bookingArr) {
        this.bookingArr = bookingArr;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBookingid() {
        return bookingid;
    }

    public void setBookingid(String bookingid) {
        this.bookingid = bookingid;
    }

    public String getBookingstatus() {
        return bookingstatus;
    }

    public void setBookingstatus(String bookingstatus) {
        this.bookingstatus = bookingstatus;
    }

    public String getUserdiscount() {
        return userdiscount;
    }

    public void setUserdiscount(String userdiscount) {
        this.userdiscount = userdiscount;
    }

    public String getAmountcharge() {
        return amountcharge;
    }

    public void setAmountcharge(String amountcharge) {
        this.amountcharge = amountcharge;
    }

    public String getTotalfare() {
        return totalfare;
    }

    public void setTotalfare(String totalfare) {
        this.totalfare = totalfare;
    }

    public String getDistancefare() {
        return distancefare;
    }

    public void setDistancefare(String distancefare) {
        this.distancefare = distancefare;
    }

    public String getTimefare() {
        return timefare;
    }

    public void setTimefare(String timefare) {
        this.timefare = timefare;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPayvia() {
        return payvia;
    }

    public void setPayvia(String payvia) {
        this.payvia = payvia;
    }

    public String getPickupLocation() {
        return pickupLocation;
    }

    public void setPickupLocation(String pickupLocation) {
        this.pickupLocation = pickupLocation;
    }

    public String getDropoffLocation() {
        return dropoffLocation;
    }

    public void setDropoffLocation(String dropoffLocation) {
        this.dropoffLocation = dropoffLocation;
    }

    public String getBasefare() {
        return basefare;
    }

    public void setBasefare(String basefare) {
        this.basefare = basefare;
    }

    public String getTripFare() {
        return tripFare;
    }

    public void setTripFare(String tripFare) {
        this.tripFare = tripFare;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getToll() {
        return toll;
    }

    public void setToll(String toll) {
        this.toll = toll;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getMapURL() {
        return mapURL;
    }

    public void setMapURL(String mapURL) {
        this.mapURL = mapURL;
    }

    public String getMinFare() {
        return minFare;
    }

    public void setMinFare(String minFare) {
        this.minFare = minFare;
    }

    public String getMinFareBit() {
        return minFareBit;
    }

    public void setMinFareBit(String minFareBit) {
        this.minFareBit = minFareBit;
    }



    /**
     * Inner (non-static) holder for the "bookingArr" JSON object. Each instance made with new
     * needs an enclosing getCheckTripResponse. It holds identifiers, coordinates, status values
     * and a nested paymentArr. Most fields are Strings. Those typed Object take whatever JSON
     * value arrives.
     */
    public class BookingArr implements Serializable {

        /**
         * Identifiers are Strings, so a JSON number such as 42 is kept as the text "42".
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("driver_id")
        @Expose
        private String driverId;
        @SerializedName("favdriver")
        @Expose
        private String favdriver;
        @SerializedName("rider_id")
        @Expose
        private String riderId;
        @SerializedName("corporate_company_id")
        @Expose
        private String corporateCompanyId;
        @SerializedName("company_id")
        @Expose
        private String companyId;
        @SerializedName("taxi_type")
        @Expose
        private String taxiType;
        @SerializedName("taxi_id")
        @Expose
        private String taxiId;
        /**
         * Coordinates stay as text. Use Double.parseDouble to get a number, for example "12.5"
         * gives 12.5. A null or non-numeric value makes that call throw.
         */
        @SerializedName("latitude")
        @Expose
        private String latitude;
        @SerializedName("longitude")
        @Expose
        private String longitude;
        @SerializedName("pickup_location")
        @Expose
        private String pickupLocation;
        @SerializedName("time_zone")
        @Expose
        private String timeZone;
        /**
         * The drop-off coordinates use separate keys from the pickup ones above ("dropoff_lat" and
         * "dropoff_long" versus "latitude" and "longitude"). Nothing pairs or checks them.
         */
        @SerializedName("dropoff_lat")
        @Expose
        private String dropoffLat;
        @SerializedName("dropoff_long")
        @Expose
        private String dropoffLong;
        @SerializedName("dropoff_location")
        @Expose
        private String dropoffLocation;
        @SerializedName("payvia")
        @Expose
        private String payvia;
        @SerializedName("booking_type")
        @Expose
        private String bookingType;
        /**
         * Stored as text under "cancellation_bit". The value is not turned into a boolean here.
         */
        @SerializedName("cancellation_bit")
        @Expose
        private String cancellationBit;
        @SerializedName("cancellation_type")
        @Expose
        private String cancellationType;
        @SerializedName("receipt_number")
        @Expose
        private String receiptNumber;
        /**
         * Typed Object, so Gson picks the runtime type from the JSON value. A string becomes
         * String, a number becomes Double, an object becomes a Map, an array becomes a List, and
         * JSON null becomes null. Test with instanceof before casting.
         */
        @SerializedName("completed_date")
        @Expose
        private Object completedDate;
        @SerializedName("transaction_id")
        @Expose
        private String transactionId;
        /**
         * Object-typed like completedDate. A numeric id sent as 7 comes back as the Double 7.0,
         * not as "7".
         */
        @SerializedName("dispatcher_id")
        @Expose
        private Object dispatcherId;
        /**
         * Object-typed, unlike the String amounts on the outer class. A JSON number such as 25
         * arrives as the Double 25.0, while a quoted "25" arrives as a String, so callers must
         * handle both types.
         */
        @SerializedName("trip_amount")
        @Expose
        private Object tripAmount;
        @SerializedName("booking_status")
        @Expose
        private String bookingStatus;
        @SerializedName("booking_date")
        @Expose
        private String bookingDate;
        @SerializedName("reservation_id")
        @Expose
        private String reservationId;
        /**
         * day, month, week and hour are all Object-typed and follow the same Gson rules: a number
         * comes back as Double and a string as String.
         */
        @SerializedName("day")
        @Expose
        private Object day;
        @SerializedName("month")
        @Expose
        private Object month;
        @SerializedName("week")
        @Expose
        private Object week;
        @SerializedName("hour")
        @Expose
        private Object hour;
        /**
         * Object-typed here, while PaymentArr holds its "start_trip_time" as a String. The same
         * key therefore yields different Java types depending on which JSON object it sits in.
         */
        @SerializedName("start_trip_time")
        @Expose
        private Object startTripTime;
        @SerializedName("end_trip_time")
        @Expose
        private Object endTripTime;
        @SerializedName("end_trip")
        @Expose
        private String endTrip;
        /**
         * Object-typed, so a JSON object sent as the comment would arrive as a Map rather than
         * text.
         */
        @SerializedName("comment")
        @Expose
        private Object comment;
        @SerializedName("panic_sms_used")
        @Expose
        private String panicSmsUsed;
        @SerializedName("surcharge")
        @Expose
        private String surcharge;
        @SerializedName("reassign_bit")
        @Expose
        private String reassignBit;
        @SerializedName("createdon")
        @Expose
        private String createdon;
        @SerializedName("updatedon")
        @Expose
        private String updatedon;
        /**
         * Object-typed and filled from "vehicle_request_type". It may arrive as any JSON value
         * type, so test its type before use.
         */
        @SerializedName("vehicle_request_type")
        @Expose
        private Object vehicleRequestType;
        /**
         * The key "is_copy" is mapped to the Java name isCopy, and Gson fills it as a String.
         */
        @SerializedName("is_copy")
        @Expose
        private String isCopy;
        /**
         * This PaymentArr is filled only from the "paymentArr" object nested inside "bookingArr".
         * It is not the same instance as the outer class's paymentArr.
         */
        @SerializedName("paymentArr")
        @Expose
        private PaymentArr paymentArr;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }

        public String getFavdriver() {
            return favdriver;
        }

        public void setFavdriver(String favdriver) {
            this.favdriver = favdriver;
        }

        public String getRiderId() {
            return riderId;
        }

        public void setRiderId(String riderId) {
            this.riderId = riderId;
        }

        public String getCorporateCompanyId() {
            return corporateCompanyId;
        }

        public void setCorporateCompanyId(String corporateCompanyId) {
            this.corporateCompanyId = corporateCompanyId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getTaxiType() {
            return taxiType;
        }

        public void setTaxiType(String taxiType) {
            this.taxiType = taxiType;
        }

        public String getTaxiId() {
            return taxiId;
        }

        public void setTaxiId(String taxiId) {
            this.taxiId = taxiId;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getPickupLocation() {
            return pickupLocation;
        }

        public void setPickupLocation(String pickupLocation) {
            this.pickupLocation = pickupLocation;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public String getDropoffLat() {
            return dropoffLat;
        }

        public void setDropoffLat(String dropoffLat) {
            this.dropoffLat = dropoffLat;
        }

        public String getDropoffLong() {
            return dropoffLong;
        }

        public void setDropoffLong(String dropoffLong) {
            this.dropoffLong = dropoffLong;
        }

        public String getDropoffLocation() {
            return dropoffLocation;
        }

        public void setDropoffLocation(String dropoffLocation) {
            this.dropoffLocation = dropoffLocation;
        }

        public String getPayvia() {
            return payvia;
        }

        public void setPayvia(String payvia) {
            this.payvia = payvia;
        }

        public String getBookingType() {
            return bookingType;
        }

        public void setBookingType(String bookingType) {
            this.bookingType = bookingType;
        }

        public String getCancellationBit() {
            return cancellationBit;
        }

        public void setCancellationBit(String cancellationBit) {
            this.cancellationBit = cancellationBit;
        }

        public String getCancellationType() {
            return cancellationType;
        }

        public void setCancellationType(String cancellationType) {
            this.cancellationType = cancellationType;
        }

        public String getReceiptNumber() {
            return receiptNumber;
        }

        public void setReceiptNumber(String receiptNumber) {
            this.receiptNumber = receiptNumber;
        }

        /**
         * Returns the raw Object as Gson built it, with no conversion, so the caller must check
         * its runtime type.
         */
        public Object getCompletedDate() {
            return completedDate;
        }

        public void setCompletedDate(Object completedDate) {
            this.completedDate = completedDate;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }

        public Object getDispatcherId() {
            return dispatcherId;
        }

        /**
         * Accepts any Object. If the response is serialized back to JSON, that value is written as
         * it is.
         */
        public void setDispatcherId(Object dispatcherId) {
            this.dispatcherId = dispatcherId;
        }

        /**
         * May return a Double, a String, a Map, a List or null, depending on what the JSON held
         * under "trip_amount".
         */
        public Object getTripAmount() {
            return tripAmount;
        }

        public void setTripAmount(Object tripAmount) {
            this.tripAmount = tripAmount;
        }

        public String getBookingStatus() {
            return bookingStatus;
        }

        public void setBookingStatus(String bookingStatus) {
            this.bookingStatus = bookingStatus;
        }

        public String getBookingDate() {
            return bookingDate;
        }

        public void setBookingDate(String bookingDate) {
            this.bookingDate = bookingDate;
        }

        public String getReservationId() {
            return reservationId;
        }

        public void setReservationId(String reservationId) {
            this.reservationId = reservationId;
        }

        public Object getDay() {
            return day;
        }

        public void setDay(Object day) {
            this.day = day;
        }

        public Object getMonth() {
            return month;
        }

        public void setMonth(Object month) {
            this.month = month;
        }

        public Object getWeek() {
            return week;
        }

        public void setWeek(Object week) {
            this.week = week;
        }

        public Object getHour() {
            return hour;
        }

        public void setHour(Object hour) {
            this.hour = hour;
        }

        /**
         * Returns the Object-typed start_trip_time of the booking. For a String version,
         * PaymentArr keeps its own copy.
         */
        public Object getStartTripTime() {
            return startTripTime;
        }

        public void setStartTripTime(Object startTripTime) {
            this.startTripTime = startTripTime;
        }

        public Object getEndTripTime() {
            return endTripTime;
        }

        public void setEndTripTime(Object endTripTime) {
            this.endTripTime = endTripTime;
        }

        public String getEndTrip() {
            return endTrip;
        }

        public void setEndTrip(String endTrip) {
            this.endTrip = endTrip;
        }

        public Object getComment() {
            return comment;
        }

        public void setComment(Object comment) {
            this.comment = comment;
        }

        public String getPanicSmsUsed() {
            return panicSmsUsed;
        }

        public void setPanicSmsUsed(String panicSmsUsed) {
            this.panicSmsUsed = panicSmsUsed;
        }

        public String getSurcharge() {
            return surcharge;
        }

        public void setSurcharge(String surcharge) {
            this.surcharge = surcharge;
        }

        public String getReassignBit() {
            return reassignBit;
        }

        public void setReassignBit(String reassignBit) {
            this.reassignBit = reassignBit;
        }

        public String getCreatedon() {
            return createdon;
        }

        public void setCreatedon(String createdon) {
            this.createdon = createdon;
        }

        public String getUpdatedon() {
            return updatedon;
        }

        public void setUpdatedon(String updatedon) {
            this.updatedon = updatedon;
        }

        public Object getVehicleRequestType() {
            return vehicleRequestType;
        }

        public void setVehicleRequestType(Object vehicleRequestType) {
            this.vehicleRequestType = vehicleRequestType;
        }

        public String getIsCopy() {
            return isCopy;
        }

        public void setIsCopy(String isCopy) {
            this.isCopy = isCopy;
        }

        /**
         * Returns the nested PaymentArr held by this booking, or null if the booking JSON had no
         * "paymentArr" key.
         */
        public PaymentArr getPaymentArr() {
            return paymentArr;
        }

        public void setPaymentArr(PaymentArr paymentArr) {
            this.paymentArr = paymentArr;
        }

    }


    /**
     * Inner (non-static) holder for a "paymentArr" JSON object. The same class serves both the
     * outer reply and the one nested in BookingArr. All of its fields are Strings, so a JSON
     * object or array under any of its keys makes Gson's parse throw.
     */
    public class PaymentArr implements Serializable {

        /**
         * Image and pin names are kept as the plain strings sent. Nothing here resolves them to
         * resources.
         */
        @SerializedName("taxi_type_name")
        @Expose
        private String taxiTypeName;
        @SerializedName("and_image_name")
        @Expose
        private String andImageName;
        @SerializedName("map_pin")
        @Expose
        private String mapPin;
        @SerializedName("ios_image_name")
        @Expose
        private String iosImageName;
        @SerializedName("and_selected_image_name")
        @Expose
        private String andSelectedImageName;
        @SerializedName("ios_selected_image_name")
        @Expose
        private String iosSelectedImageName;
        @SerializedName("cancel_fare")
        @Expose
        private String cancelFare;
        @SerializedName("pickup_location")
        @Expose
        private String pickupLocation;
        @SerializedName("dropoff_location")
        @Expose
        private String dropoffLocation;
        @SerializedName("start_trip_time")
        @Expose
        private String startTripTime;
        /**
         * The JSON key here is camelCase "endTripTime", while the start field uses snake_case
         * "start_trip_time". Renaming either annotation changes which key Gson reads.
         */
        @SerializedName("endTripTime")
        @Expose
        private String endTripTime;
        @SerializedName("startTime")
        @Expose
        private String startTime;
        @SerializedName("endTime")
        @Expose
        private String endTime;
        @SerializedName("payvia")
        @Expose
        private String payvia;
        /**
         * The Java field name differs from its key. rider_name is read from "ridername", and the
         * three fields below read "user_rating", "user_phone" and "user_image". When serializing
         * back, Gson writes these same keys, not the Java names.
         */
        @SerializedName("ridername")
        @Expose
        private String rider_name;
        /**
         * The rating is kept as text. Parse it before comparing, for example
         * Double.parseDouble("4.5") gives 4.5.
         */
        @SerializedName("user_rating")
        @Expose
        private String rider_rating;
        @SerializedName("user_phone")
        @Expose
        private String rider_phone;
        @SerializedName("user_image")
        @Expose
        private String rider_image;
        /**
         * The key "licensePlate" is camelCase and matches the Java name. The annotation still
         * fixes it, so a Gson naming policy cannot change it.
         */
        @SerializedName("licensePlate")
        @Expose
        private String licensePlate;
        /**
         * The keys "break_tag_number" and "break_tag" are two independent Strings. Nothing here
         * ties one to the other.
         */
        @SerializedName("break_tag_number")
        @Expose
        private String breakTagNumber;
        @SerializedName("break_tag")
        @Expose
        private String breakTag;

        public String getLicensePlate() {
            return licensePlate;
        }

        public void setLicensePlate(String licensePlate) {
            this.licensePlate = licensePlate;
        }

        /**
         * Returns exactly what was under "user_image", or null if that key was absent.
         */
        public String getRider_image() {
            return rider_image;
        }

        public void setRider_image(String rider_image) {
            this.rider_image = rider_image;
        }

        public String getRider_phone() {
            return rider_phone;
        }

        public void setRider_phone(String rider_phone) {
            this.rider_phone = rider_phone;
        }

        public String getRider_rating() {
            return rider_rating;
        }

        public void setRider_rating(String rider_rating) {
            this.rider_rating = rider_rating;
        }

        public String getRider_name() {
            return rider_name;
        }

        public void setRider_name(String rider_name) {
            this.rider_name = rider_name;
        }

        public String getPayvia() {
            return payvia;
        }

        public void setPayvia(String payvia) {
            this.payvia = payvia;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getEndTripTime() {
            return endTripTime;
        }

        public void setEndTripTime(String endTripTime) {
            this.endTripTime = endTripTime;
        }

        public String getStartTripTime() {
            return startTripTime;
        }

        public void setStartTripTime(String startTripTime) {
            this.startTripTime = startTripTime;
        }

        public String getPickupLocation() {
            return pickupLocation;
        }

        public void setPickupLocation(String pickupLocation) {
            this.pickupLocation = pickupLocation;
        }

        public String getDropoffLocation() {
            return dropoffLocation;
        }

        public void setDropoffLocation(String dropoffLocation) {
            this.dropoffLocation = dropoffLocation;
        }

        public String getCancelFare() {
            return cancelFare;
        }

        public void setCancelFare(String cancelFare) {
            this.cancelFare = cancelFare;
        }

        public String getIosSelectedImageName() {
            return iosSelectedImageName;
        }

        public void setIosSelectedImageName(String iosSelectedImageName) {
            this.iosSelectedImageName = iosSelectedImageName;
        }

        public String getAndSelectedImageName() {
            return andSelectedImageName;
        }

        public void setAndSelectedImageName(String andSelectedImageName) {
            this.andSelectedImageName = andSelectedImageName;
        }

        public String getIosImageName() {
            return iosImageName;
        }

        public void setIosImageName(String iosImageName) {
            this.iosImageName = iosImageName;
        }

        public String getMapPin() {
            return mapPin;
        }

        public void setMapPin(String mapPin) {
            this.mapPin = mapPin;
        }

        public String getAndImageName() {
            return andImageName;
        }

        public void setAndImageName(String andImageName) {
            this.andImageName = andImageName;
        }

        public String getTaxiTypeName() {
            return taxiTypeName;
        }

        public void setTaxiTypeName(String taxiTypeName) {
            this.taxiTypeName = taxiTypeName;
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

    }

    /**
     * These accessors for the fee and wait fields declared near the top sit after the nested
     * classes. They behave the same as the accessors above: each returns the stored String or
     * null.
     */
    public String getCleanupFee() {
        return cleanupFee;
    }

    public void setCleanupFee(String cleanupFee) {
        this.cleanupFee = cleanupFee;
    }

    public String getDriveThrough() {
        return driveThrough;
    }

    public void setDriveThrough(String driveThrough) {
        this.driveThrough = driveThrough;
    }

    public String getAtmStop() {
        return atmStop;
    }

    public void setAtmStop(String atmStop) {
        this.atmStop = atmStop;
    }

    /**
     * Returns the "item_return_fee" text as sent. Parse it before doing any arithmetic with the
     * other amounts.
     */
    public String getItemReturnFee() {
        return itemReturnFee;
    }

    public void setItemReturnFee(String itemReturnFee) {
        this.itemReturnFee = itemReturnFee;
    }

    public String getWaitFare() {
        return waitFare;
    }

    public void setWaitFare(String waitFare) {
        this.waitFare = waitFare;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * Returns the "additional_fare" text. It is not added into totalfare or any other amount here.
     */
    public String getAdditionalFare() {
        return additionalFare;
    }

    public void setAdditionalFare(String additionalFare) {
        this.additionalFare = additionalFare;
    }
}
