package com.beldanix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the driver-profile reply: driver details, counts and the assigned taxi.
 */
public class getDriverProfile {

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

    @SerializedName("user_rating")
    @Expose
    private String userRating;

    @SerializedName("licence_number")
    @Expose
    private String licenceNumber;

    @SerializedName("trip_count")
    @Expose
    private String tripCount;

    @SerializedName("reservation_count")
    @Expose
    private String reservationCount;

    @SerializedName("reser_schedule")
    @Expose
    private String reserSchedule;

    @SerializedName("taxiDetails")
    @Expose
    private TaxiDetails taxiDetails;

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

    public String getUserRating() {
        return userRating;
    }

    public String getLicenceNumber() {
        return licenceNumber;
    }

    public String getTripCount() {
        return tripCount;
    }

    public String getReservationCount() {
        return reservationCount;
    }

    public String getReserSchedule() {
        return reserSchedule;
    }

    public TaxiDetails getTaxiDetails() {
        return taxiDetails;
    }

    /**
     * Same keys as getBookingDetails.TaxiDetails; taxi_id "0" means no vehicle.
     */
    public class TaxiDetails {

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

        @SerializedName("taxi_type_id")
        @Expose
        private String taxiTypeId;

        @SerializedName("and_selected_image_name")
        @Expose
        private String andSelectedImageName;

        @SerializedName("break_tag_number")
        @Expose
        private String breakTagNumber;

        @SerializedName("break_tag")
        @Expose
        private String breakTag;

        public String getTaxiId() {
            return taxiId;
        }

        public String getTaxiName() {
            return taxiName;
        }

        public String getTaxiModel() {
            return taxiModel;
        }

        public String getInteriorColor() {
            return interiorColor;
        }

        public String getExteriorColor() {
            return exteriorColor;
        }

        public String getTaxiNumber() {
            return taxiNumber;
        }

        public String getTaxiType() {
            return taxiType;
        }

        public String getTaxiTypeId() {
            return taxiTypeId;
        }

        public String getAndSelectedImageName() {
            return andSelectedImageName;
        }

        public String getBreakTagNumber() {
            return breakTagNumber;
        }

        public String getBreakTag() {
            return breakTag;
        }
    }
}
