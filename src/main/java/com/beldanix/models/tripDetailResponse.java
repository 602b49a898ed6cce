/*
 * Maps a trip-detail JSON reply onto Java objects with Gson. The reply has a top-level message and
 * a "tripdetail" object, and that object nests a "tripdetails" object of fare and rating figures.
 * Each field is bound to its JSON key through @SerializedName, and @Expose only matters if the
 * Gson instance is built to exclude unexposed fields. Nearly every value is kept as a String, so
 * callers parse numbers, coordinates and times themselves, and a key missing from the JSON leaves
 * its field null. Getters and setters read or replace one field each, and the only links between
 * the classes are the nested object fields.
 */
package com.beldanix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Top-level wrapper. It is Serializable, and so are both inner classes, so Java serialization of a
 * response also writes the nested trip and fare objects. A fare value is reached through the chain
 * getTripdetail().getTripdetails() followed by the fare getter.
 */
public class tripDetailResponse implements Serializable{


    /**
     * Text the server sends with the reply; nothing in this class interprets it.
     */
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Nested trip object. It is null when the JSON has no "tripdetail" key or that key is JSON
     * null, so a chained call such as getTripdetail().getPickuplat() then throws
     * NullPointerException.
     */
    @SerializedName("tripdetail")
    @Expose
    private Tripdetail tripdetail;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Tripdetail getTripdetail() {
        return tripdetail;
    }

    /**
     * Stores the reference as given, with no copy or check; passing null clears the trip.
     */
    public void setTripdetail(Tripdetail tripdetail) {
        this.tripdetail = tripdetail;
    }

    /**
     * Non-static inner class, so each instance carries a hidden reference to an enclosing
     * tripDetailResponse; code that builds one by hand needs an outer instance, as in response.new
     * Tripdetail().
     */
    public class Tripdetail implements Serializable{

        /**
         * Place text for the two trip ends, held apart from the coordinate fields below; nothing
         * here keeps the text and the coordinates consistent.
         */
        @SerializedName("pickup_location")
        @Expose
        private String pickupLocation;

        @SerializedName("dropoff_location")
        @Expose
        private String dropoffLocation;

        /**
         * Time-zone value as sent; the time fields below are plain strings with no zone attached,
         * so any conversion that needs this value must combine the two itself.
         */
        @SerializedName("time_zone")
        @Expose
        private String timeZone;
        /**
         * destilat and destilng are stored as text. Gson's String handling accepts JSON numbers,
         * so 12.5 arrives as "12.5", and callers must parse the value and handle null or
         * non-numeric text.
         */
        @SerializedName("destilat")
        @Expose
        private String destilat;
        @SerializedName("destilng")
        @Expose
        private String destilng;
        /**
         * Pickup coordinates as text, parsed the same way as destilat and destilng; the two are
         * separate fields, so one can be set while the other is null.
         */
        @SerializedName("pickuplat")
        @Expose
        private String pickuplat;
        @SerializedName("pickuplng")
        @Expose
        private String pickuplng;
        /**
         * Link text exactly as delivered; it is neither built nor checked here.
         */
        @SerializedName("mapURL")
        @Expose
        private String mapURL;
        /**
         * Status kept as raw text; compare it with equals, and note that a numeric JSON value such
         * as 3 becomes "3".
         */
        @SerializedName("booking_status")
        @Expose
        private String bookingStatus;
        /**
         * Start, creation and end times stay unparsed strings; an end time is simply null when the
         * JSON omits it.
         */
        @SerializedName("start_trip_time")
        @Expose
        private String startTripTime;
        @SerializedName("created_time")
        @Expose
        private String createdTime;
        @SerializedName("end_trip_time")
        @Expose
        private String endTripTime;
        /**
         * Rider name, image, phone and country code are independent strings; joining a full name
         * or dialable number is left to callers.
         */
        @SerializedName("riderfirstname")
        @Expose
        private String riderfirstname;
        @SerializedName("riderlastname")
        @Expose
        private String riderlastname;
        @SerializedName("riderimage")
        @Expose
        private String riderimage;
        @SerializedName("riderphone")
        @Expose
        private String riderphone;
        @SerializedName("ridercountry_code")
        @Expose
        private String ridercountryCode;
        /**
         * Driver identity and contact fields are kept as text in the same way as the rider fields;
         * driverid is a string even when the server sends a number.
         */
        @SerializedName("driverid")
        @Expose
        private String driverid;
        @SerializedName("driverfirstname")
        @Expose
        private String driverfirstname;
        @SerializedName("driverlastname")
        @Expose
        private String driverlastname;
        @SerializedName("driverphone")
        @Expose
        private String driverphone;
        @SerializedName("drivercountry_code")
        @Expose
        private String drivercountryCode;
        @SerializedName("driverimage")
        @Expose
        private String driverimage;
        /**
         * Bound to "min_fare" inside "tripdetail". Tripdetails has its own field for the same key,
         * and each is filled only from its own JSON object, so one may be null while the other is
         * set.
         */
        @SerializedName("min_fare")
        @Expose
        private String minFare;
        @SerializedName("taxi_type_name")
        @Expose
        private String taxiTypeName;
        @SerializedName("ios_image_name")
        @Expose
        private String iosImageName;
        @SerializedName("commision_percent")
        @Expose
        private String commisionPercent;
        @SerializedName("ios_selected_image_name")
        @Expose
        private String iosSelectedImageName;
        @SerializedName("taxi_name")
        @Expose
        private String taxiName;
        @SerializedName("taxi_model")
        @Expose
        private String taxiModel;
        @SerializedName("taxi_number")
        @Expose
        private String taxiNumber;
        @SerializedName("break_tag_number")
        @Expose
        private String breakTagNumber;
        @SerializedName("break_tag")
        @Expose
        private String breakTag;
        @SerializedName("interior_color")
        @Expose
        private String interiorColor;
        @SerializedName("exterior_color")
        @Expose
        private String exteriorColor;
        @SerializedName("company_id")
        @Expose
        private String companyId;
        /**
         * Flag kept as text rather than a boolean; a JSON true or 1 becomes "true" or "1", so a
         * comparison must use whichever form the server sends.
         */
        @SerializedName("favdriverbit")
        @Expose
        private String favdriverbit;
        /**
         * Nested fare breakdown bound to the key "tripdetails" inside "tripdetail"; it is null
         * when that inner object is absent.
         */
        @SerializedName("tripdetails")
        @Expose
        private Tripdetails tripdetails;
        /**
         * Flag kept as text, with the same string-comparison rule as favdriverbit.
         */
        @SerializedName("cancellation_bit")
        @Expose
        private String cancellationBit;
        /**
         * Declared as Object, so Gson picks the runtime type from the JSON: a string gives String,
         * a number gives Double, an object gives a Map, an array gives a List, and JSON null gives
         * null.
         */
        @SerializedName("cancellation_type")
        @Expose
        private Object cancellationType;
        /**
         * Payment text for the trip. Tripdetails also maps a "payvia" key, and the two values are
         * read from different JSON objects.
         */
        @SerializedName("payvia")
        @Expose
        private String payvia;

        public String getPickuplat() {
            return pickuplat;
        }

        public void setPickuplat(String pickuplat) {
            this.pickuplat = pickuplat;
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

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public String getDestilat() {
            return destilat;
        }

        public void setDestilat(String destilat) {
            this.destilat = destilat;
        }

        public String getDestilng() {
            return destilng;
        }

        public void setDestilng(String destilng) {
            this.destilng = destilng;
        }

        public String getPickuplng() {
            return pickuplng;
        }

        public void setPickuplng(String pickuplng) {
            this.pickuplng = pickuplng;
        }

        public String getPayvia() {
            return payvia;
        }

        public void setPayvia(String payvia) {
            this.payvia = payvia;
        }

        public String getCancellationBit() {
            return cancellationBit;
        }

        public void setCancellationBit(String cancellationBit) {
            this.cancellationBit = cancellationBit;
        }

        /**
         * Returns whatever type Gson chose, so test with instanceof before casting; casting to
         * String throws ClassCastException when the server sent a number.
         */
        public Object getCancellationType() {
            return cancellationType;
        }

        public void setCancellationType(Object cancellationType) {
            this.cancellationType = cancellationType;
        }

        public String getBookingStatus() {
            return bookingStatus;
        }

        public void setBookingStatus(String bookingStatus) {
            this.bookingStatus = bookingStatus;
        }

        public String getStartTripTime() {
            return startTripTime;
        }

        public void setStartTripTime(String startTripTime) {
            this.startTripTime = startTripTime;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getEndTripTime() {
            return endTripTime;
        }

        public void setEndTripTime(String endTripTime) {
            this.endTripTime = endTripTime;
        }

        public String getRiderfirstname() {
            return riderfirstname;
        }

        public void setRiderfirstname(String riderfirstname) {
            this.riderfirstname = riderfirstname;
        }

        public String getRiderlastname() {
            return riderlastname;
        }

        public void setRiderlastname(String riderlastname) {
            this.riderlastname = riderlastname;
        }

        public String getRiderimage() {
            return riderimage;
        }

        public void setRiderimage(String riderimage) {
            this.riderimage = riderimage;
        }

        public String getRiderphone() {
            return riderphone;
        }

        public void setRiderphone(String riderphone) {
            this.riderphone = riderphone;
        }

        public String getRidercountryCode() {
            return ridercountryCode;
        }

        public void setRidercountryCode(String ridercountryCode) {
            this.ridercountryCode = ridercountryCode;
        }

        public String getDriverid() {
            return driverid;
        }

        public void setDriverid(String driverid) {
            this.driverid = driverid;
        }

        public String getDriverfirstname() {
            return driverfirstname;
        }

        public void setDriverfirstname(String driverfirstname) {
            this.driverfirstname = driverfirstname;
        }

        public String getDriverlastname() {
            return driverlastname;
        }

        public void setDriverlastname(String driverlastname) {
            this.driverlastname = driverlastname;
        }

        public String getDriverphone() {
            return driverphone;
        }

        public void setDriverphone(String driverphone) {
            this.driverphone = driverphone;
        }

        public String getDrivercountryCode() {
            return drivercountryCode;
        }

        public void setDrivercountryCode(String drivercountryCode) {
            this.drivercountryCode = drivercountryCode;
        }

        public String getDriverimage() {
            return driverimage;
        }

        public void setDriverimage(String driverimage) {
            this.driverimage = driverimage;
        }

        public String getMinFare() {
            return minFare;
        }

        public void setMinFare(String minFare) {
            this.minFare = minFare;
        }

        public String getTaxiTypeName() {
            return taxiTypeName;
        }

        public void setTaxiTypeName(String taxiTypeName) {
            this.taxiTypeName = taxiTypeName;
        }

        public String getIosImageName() {
            return iosImageName;
        }

        public void setIosImageName(String iosImageName) {
            this.iosImageName = iosImageName;
        }

        public String getCommisionPercent() {
            return commisionPercent;
        }

        public void setCommisionPercent(String commisionPercent) {
            this.commisionPercent = commisionPercent;
        }

        public String getIosSelectedImageName() {
            return iosSelectedImageName;
        }

        public void setIosSelectedImageName(String iosSelectedImageName) {
            this.iosSelectedImageName = iosSelectedImageName;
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

        public String getTaxiNumber() {
            return taxiNumber;
        }

        public void setTaxiNumber(String taxiNumber) {
            this.taxiNumber = taxiNumber;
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

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getFavdriverbit() {
            return favdriverbit;
        }

        public void setFavdriverbit(String favdriverbit) {
            this.favdriverbit = favdriverbit;
        }

        /**
         * Null when the trip JSON has no "tripdetails" object, so fare lookups through this getter
         * need a null check first.
         */
        public Tripdetails getTripdetails() {
            return tripdetails;
        }

        public void setTripdetails(Tripdetails tripdetails) {
            this.tripdetails = tripdetails;
        }

        public String getMapURL() {
            return mapURL;
        }

        public void setMapURL(String mapURL) {
            this.mapURL = mapURL;
        }

    }
    /**
     * Fare and rating breakdown nested under Tripdetail in the JSON. It is an inner class of
     * tripDetailResponse, not of Tripdetail, so building one by hand needs a tripDetailResponse
     * instance.
     */
    public class Tripdetails implements Serializable{

        /**
         * "min_fare", "min_fare_bit" and "minimum_fare" are mapped separately, and each key fills
         * only its own field; none is derived from another.
         */
        @SerializedName("min_fare")
        @Expose
        private String minFare;
        @SerializedName("min_fare_bit")
        @Expose
        private String minFareBit;
        @SerializedName("minimum_fare")
        @Expose
        private String minimumFare;
        /**
         * "driverpayout" and "driver_payout" are distinct keys bound to distinct fields, so a
         * reply that carries only one of them leaves the other null.
         */
        @SerializedName("driverpayout")
        @Expose
        private String driverpayout;
        @SerializedName("drivertext")
        @Expose
        private String drivertext;
        @SerializedName("driver_payout")
        @Expose
        private String driverPayout;
        @SerializedName("comment")
        @Expose
        private String comment;
        @SerializedName("rating")
        @Expose
        private String rating;
        /**
         * The one Double in this class: Gson reads a JSON number, or a quoted numeric string, into
         * it, and leaves it null when the key is absent.
         */
        @SerializedName("additional_fare")
        @Expose
        private Double additionalFare;
        /**
         * Wait, stop and fee amounts are separate strings, each null when its key is absent, so a
         * sum has to handle null before parsing any of them.
         */
        @SerializedName("wait_time")
        @Expose
        private String waitTime;
        @SerializedName("wait_fare")
        @Expose
        private String waitFare;
        @SerializedName("item_return_fee")
        @Expose
        private String itemReturnFee;
        @SerializedName("atm_stop")
        @Expose
        private String atmStop;
        @SerializedName("drive_through")
        @Expose
        private String driveThrough;
        @SerializedName("cleanup_fee")
        @Expose
        private String cleanupFee;
        /**
         * Fare components kept as text; nothing here checks that they add up to total_fare.
         */
        @SerializedName("base_fare")
        @Expose
        private String baseFare;
        @SerializedName("trip_fare")
        @Expose
        private String tripFare;
        @SerializedName("promo_discount")
        @Expose
        private String promoDiscount;
        @SerializedName("surcharge")
        @Expose
        private String surcharge;
        @SerializedName("payvia")
        @Expose
        private String payvia;
        @SerializedName("discounted_fare")
        @Expose
        private String discountedFare;
        @SerializedName("toll")
        @Expose
        private String toll;
        @SerializedName("others")
        @Expose
        private String others;
        /**
         * Worked path: for JSON {"tripdetail":{"tripdetails":{"total_fare":18.5}}},
         * getTripdetail().getTripdetails().getTotalFare() returns the string "18.5".
         */
        @SerializedName("total_fare")
        @Expose
        private String totalFare;
        /**
         * Distance and duration are text with no unit attached in this class.
         */
        @SerializedName("distance")
        @Expose
        private String distance;
        @SerializedName("duration")
        @Expose
        private String duration;
        @SerializedName("tip")
        @Expose
        private String tip;
        /**
         * Cancellation charge text, held apart from the trip fare fields.
         */
        @SerializedName("cancel_fare")
        @Expose
        private String cancelFare;

        public String getCancelFare() {
            return cancelFare;
        }

        public void setCancelFare(String cancelFare) {
            this.cancelFare = cancelFare;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getBaseFare() {
            return baseFare;
        }

        public void setBaseFare(String baseFare) {
            this.baseFare = baseFare;
        }

        public String getTripFare() {
            return tripFare;
        }

        public void setTripFare(String tripFare) {
            this.tripFare = tripFare;
        }

        public String getDiscountedFare() {
            return discountedFare;
        }

        public void setDiscountedFare(String discountedFare) {
            this.discountedFare = discountedFare;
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

        public String getTotalFare() {
            return totalFare;
        }

        public void setTotalFare(String totalFare) {
            this.totalFare = totalFare;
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

        public String getPromoDiscount() {
            return promoDiscount;
        }

        public void setPromoDiscount(String promoDiscount) {
            this.promoDiscount = promoDiscount;
        }

        public String getSurcharge() {
            return surcharge;
        }

        public void setSurcharge(String surcharge) {
            this.surcharge = surcharge;
        }

        public String getPayvia() {
            return payvia;
        }

        public void setPayvia(String payvia) {
            this.payvia = payvia;
        }

        public String getMinFareBit() {
            return minFareBit;
        }

        public void setMinFareBit(String minFareBit) {
            this.minFareBit = minFareBit;
        }

        public String getMinimumFare() {
            return minimumFare;
        }

        public void setMinimumFare(String minimumFare) {
            this.minimumFare = minimumFare;
        }

        public String getDriverpayout() {
            return driverpayout;
        }

        public void setDriverpayout(String driverpayout) {
            this.driverpayout = driverpayout;
        }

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
         * Returns a Double that may be null; assigning it to a primitive double unboxes it and
         * throws NullPointerException when the key was absent.
         */
        public Double getAdditionalFare() {
            return additionalFare;
        }

        public void setAdditionalFare(Double additionalFare) {
            this.additionalFare = additionalFare;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getDriverPayout() {
            return driverPayout;
        }

        public void setDriverPayout(String driverPayout) {
            this.driverPayout = driverPayout;
        }

        public String getDrivertext() {
            return drivertext;
        }

        public void setDrivertext(String drivertext) {
            this.drivertext = drivertext;
        }

        public String getMinFare() {
            return minFare;
        }

        public void setMinFare(String minFare) {
            this.minFare = minFare;
        }

    }
}
