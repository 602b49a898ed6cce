/*
 * Models a single booking as Gson reads it from JSON. The data forms a tree: an outer holder, a
 * BookingArr with booking, rider, pickup and dropoff data, and a nested TaxiDetails with the
 * vehicle. Data is reached top down, with getBookingArr giving the booking and its getTaxiDetails
 * giving the vehicle, each level null when its JSON key is missing. Leaf values are stored as the
 * raw strings the JSON carried, except vehicleRequestType, so numeric and status checks are left
 * to callers. For example {"message":"ok","bookingArr":{"id":"12","taxiDetails":{"taxi_id":"7"}}}
 * gives getId "12", getTaxiId "7" and null for every other field.
 */
package com.beldanix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable at every level, so the whole tree, including the inner classes and their links to
 * enclosing instances, can be written with Java serialization.
 */
public class getBookingDetails implements Serializable {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Holds one booking object; the JSON under "bookingArr" must be an object, since a JSON array
     * there makes Gson throw a JsonSyntaxException rather than fill this field.
     */
    @SerializedName("bookingArr")
    @Expose
    private BookingArr bookingArr;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public BookingArr getBookingArr() {
        return bookingArr;
    }

    public void setBookingArr(BookingArr bookingArr) {
        this.bookingArr = bookingArr;
    }

    /**
     * Instances are reached only through BookingArr.getTaxiDetails; nothing at the top level
     * refers to this class directly.
     */
    public class TaxiDetails implements Serializable {

        /**
         * taxi_id and taxi_type also appear in BookingArr; Gson fills each copy from its own level
         * of the JSON and nothing here keeps them equal, so code should read them from one
         * consistent level.
         */
        @SerializedName("taxi_id")
        @Expose
        private String taxiId;

        @SerializedName("taxi_name")
        @Expose
        private String taxiName;

        @SerializedName("taxi_model")
        @Expose
        private String taxiModel;

        @SerializedName("interior_color")
        @Expose
        private String interiorColor;

        @SerializedName("exterior_color")
        @Expose
        private String exteriorColor;

        @SerializedName("taxi_number")
        @Expose
        private String taxiNumber;

        @SerializedName("taxi_type")
        @Expose
        private String taxiType;

        /**
         * Both the type text and its id are stored as strings, and neither is checked against the
         * other.
         */
        @SerializedName("taxi_type_id")
        @Expose
        private String taxiTypeId;

        /**
         * The image names come under four keys, a normal and a selected one for each of the and
         * and ios prefixes; they are names only, and resolving them to images is left to the
         * caller.
         */
        @SerializedName("and_image_name")
        @Expose
        private String andImageName;

        @SerializedName("ios_image_name")
        @Expose
        private String iosImageName;

        @SerializedName("and_selected_image_name")
        @Expose
        private String andSelectedImageName;

        @SerializedName("ios_selected_image_name")
        @Expose
        private String iosSelectedImageName;

        /**
         * break_tag and break_tag_number are kept as separate strings, with no link between them
         * enforced.
         */
        @SerializedName("break_tag_number")
        @Expose
        private String breakTagNumber;

        @SerializedName("break_tag")
        @Expose
        private String breakTag;

        public String getTaxiId() {
            return taxiId;
        }

        public void setTaxiId(String taxiId) {
            this.taxiId = taxiId;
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

        public String getTaxiNumber() {
            return taxiNumber;
        }

        public void setTaxiNumber(String taxiNumber) {
            this.taxiNumber = taxiNumber;
        }

        public String getTaxiType() {
            return taxiType;
        }

        public void setTaxiType(String taxiType) {
            this.taxiType = taxiType;
        }

        public String getTaxiTypeId() {
            return taxiTypeId;
        }

        public void setTaxiTypeId(String taxiTypeId) {
            this.taxiTypeId = taxiTypeId;
        }

        public String getAndImageName() {
            return andImageName;
        }

        public void setAndImageName(String andImageName) {
            this.andImageName = andImageName;
        }

        public String getIosImageName() {
            return iosImageName;
        }

        public void setIosImageName(String iosImageName) {
            this.iosImageName = iosImageName;
        }

        public String getAndSelectedImageName() {
            return andSelectedImageName;
        }

        public void setAndSelectedImageName(String andSelectedImageName) {
            this.andSelectedImageName = andSelectedImageName;
        }

        public String getIosSelectedImageName() {
            return iosSelectedImageName;
        }

        public void setIosSelectedImageName(String iosSelectedImageName) {
            this.iosSelectedImageName = iosSelectedImageName;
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

    public class BookingArr implements Serializable {

        @SerializedName("id")
        @Expose
        private String id;

        /**
         * Kept as text, so reading it as a flag means parsing it or comparing the exact string the
         * JSON sent.
         */
        @SerializedName("cancellation_bit")
        @Expose
        private String cancellationBit;

        @SerializedName("reservation_id")
        @Expose
        private String reservationId;

        @SerializedName("booking_status")
        @Expose
        private String bookingStatus;

        @SerializedName("rider_id")
        @Expose
        private String riderId;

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
         * Pickup and dropoff coordinates are strings; parse them with Double.parseDouble or
         * similar before use, and guard against null when a key is absent, since parsing null
         * throws.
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

        @SerializedName("dropoff_lat")
        @Expose
        private String dropoffLat;

        @SerializedName("dropoff_long")
        @Expose
        private String dropoffLong;

        @SerializedName("dropoff_location")
        @Expose
        private String dropoffLocation;

        /**
         * payvia is stored unchanged, and nothing here checks it against the payment modes held in
         * featuresModel.
         */
        @SerializedName("payvia")
        @Expose
        private String payvia;

        @SerializedName("first_name")
        @Expose
        private String firstName;

        @SerializedName("last_name")
        @Expose
        private String lastName;

        @SerializedName("user_image")
        @Expose
        private String userImage;

        /**
         * Unlike the snake_case keys around them, "riderPhone" and "timeText" are camelCase, so
         * both annotation strings must stay as they are when fields are renamed; country_code sits
         * in a separate field and is not joined to the phone here.
         */
        @SerializedName("riderPhone")
        @Expose
        private String riderPhone;

        @SerializedName("country_code")
        @Expose
        private String countryCode;

        @SerializedName("user_rating")
        @Expose
        private String userRating;

        /**
         * Typed Object, so under Gson's default settings a JSON string stays a String, a number
         * becomes a Double and an object a map; check the type before casting.
         */
        @SerializedName("vehicle_request_type")
        @Expose
        private Object vehicleRequestType;

        /**
         * Stored as ready text; no date or time parsing happens in this class.
         */
        @SerializedName("timeText")
        @Expose
        private String timeText;

        /**
         * Nested object; null when the booking JSON has no "taxiDetails" key or sends null, so
         * check it before calling its getters.
         */
        @SerializedName("taxiDetails")
        @Expose
        private TaxiDetails taxiDetails;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCancellationBit() {
            return cancellationBit;
        }

        public void setCancellationBit(String cancellationBit) {
            this.cancellationBit = cancellationBit;
        }

        public String getReservationId() {
            return reservationId;
        }

        public void setReservationId(String reservationId) {
            this.reservationId = reservationId;
        }

        public String getBookingStatus() {
            return bookingStatus;
        }

        public void setBookingStatus(String bookingStatus) {
            this.bookingStatus = bookingStatus;
        }

        public String getRiderId() {
            return riderId;
        }

        public void setRiderId(String riderId) {
            this.riderId = riderId;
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

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public String getRiderPhone() {
            return riderPhone;
        }

        public void setRiderPhone(String riderPhone) {
            this.riderPhone = riderPhone;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getUserRating() {
            return userRating;
        }

        public void setUserRating(String userRating) {
            this.userRating = userRating;
        }

        /**
         * Returns the raw deserialized object, which may be null, a String, a Double under default
         * settings, or a collection, depending on the JSON.
         */
        public Object getVehicleRequestType() {
            return vehicleRequestType;
        }

        public void setVehicleRequestType(Object vehicleRequestType) {
            this.vehicleRequestType = vehicleRequestType;
        }

        public String getTimeText() {
            return timeText;
        }

        public void setTimeText(String timeText) {
            this.timeText = timeText;
        }

        /**
         * Returns the same TaxiDetails instance on each call, so changes made through its setters
         * show up for every holder of this booking.
         */
        public TaxiDetails getTaxiDetails() {
            return taxiDetails;
        }

        /**
         * Replaces the nested vehicle object wholesale; passing null clears it, and the fields of
         * the old instance are not copied over.
         */
        public void setTaxiDetails(TaxiDetails taxiDetails) {
            this.taxiDetails = taxiDetails;
        }

    }

}
