// Stand-in for the taxi service's server: the records it keeps in memory.
// Field names map to the seed's snake_case keys (firstName <-> first_name).
package com.beldanix.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Records {
    private Records() {}

    public static class Company {
        public String id, companyName;
    }

    public static class WaitOption {
        public String id, waitTime;
        public double price;
    }

    public static class TaxiType {
        public String id, name, image, selectedImage;
        public String isDelivery = "1", isDeliveryDescription = "";
        public int persons = 4;
        public double baseFare, farePerUnit, farePerMin, minFare, cancelFare;
        public double cleanupFee, driveThrough, atmStop, itemReturnFee;
        public List<WaitOption> waitFares = new ArrayList<>();
    }

    public static class Vehicle {
        public String id, driverId, taxiTypeId, taxiName, taxiModel, taxiNumber, taxiYear;
        public String interiorColor, exteriorColor, breakTagNumber = "", breakTag = "";
    }

    public static class Rider {
        public String id, firstName, lastName, countryCode = "", phone = "", rating = "5.0", image = "";
    }

    public static class Bank {
        public String routingNumber = "", accountNumber = "", accountName = "";
    }

    /** Image fields hold a path the server serves (images/... or uploads/...). */
    public static class Documents {
        public String licenceNumber = "", licMonth = "", licYear = "", licenceImage = "";
        public String insuranceNumber = "", incMonth = "", incYear = "", insuranceImage = "";
        public String vehicleInsuranceNumber = "", vehileIncMonth = "", vehileIncYear = "", vehicleInsuranceImage = "";
        public String rcNumber = "", rcImage = "", w9Number = "", w9 = "";
    }

    public static class Driver {
        public String id, firstName, lastName, email, password, countryCode = "", phone = "", address = "", country = "";
        public String companyId = "", image = "";
        /** "1" active, "0" deactivated (checkstatus then answers is_success 1 and login is refused). */
        public String active = "1";
        /** "1" on duty (online), "0" off duty. */
        public String dutyStatus = "0";
        public String rating = "5.0";
        /** Selected vehicle id, "0" when none. */
        public String taxiId = "0";
        public String deviceToken = "", deviceType = "";
        public Double latitude, longitude;
        public Bank bank;
        public Documents documents = new Documents();
    }

    public static class Booking {
        public static final int WAITING = -1, OFFERED = 0, ACCEPTED = 1, ARRIVED = 2, STARTED = 3,
                COMPLETED = 4, CLOSED = 5, CANCELLED = 6;
        public String id, driverId = "", riderId = "", taxiTypeId = "", taxiId = "", reservationId = "0";
        public String pickupLocation = "", dropoffLocation = "";
        public double pickupLat, pickupLng;
        public Double dropoffLat, dropoffLng;
        /** One of the constants above: 0..4 as the app knows them, 5 = rated and closed, 6 = cancelled. */
        public int status = WAITING;
        public String payvia = "0";
        public String createdAt, acceptedAt = "", startTime = "", endTime = "";
        public long offeredAtMillis;
        /** Driver positions recorded while the trip is started ([lat, lng] pairs). */
        public List<double[]> path = new ArrayList<>();
        public List<String> declinedBy = new ArrayList<>();
        // fare, filled at end-trip (or in the seed for past trips); distance in the features' unit, duration in minutes
        public double distance, duration, baseFare, distanceFare, timeFare, tripFare, minFare, toll, others;
        public double cleanupFee, driveThrough, atmStop, itemReturnFee, waitFare, additionalFare, discount, totalFare;
        public String minFareBit = "0", waitTime = "";
        // cancellation: bit "1" declined/timed out before accept, "2" cancelled by the driver after accept, "3" cancelled by the rider
        public String cancellationBit = "0", cancellationType = "", cancelledAt = "";
        public double cancelFare;
        // the driver's rating of the rider
        public String rating = "", comment = "";
    }

    /** status "1" waiting for a driver, "2" assigned, "3" confirmed by the driver, "4" driver on site (became a booking), "5" cancelled. */
    public static class Reservation {
        public String id, driverId = "", riderId = "", taxiTypeId = "", status = "1";
        public String pickupLocation = "", dropoffLocation = "", pickupDatetime = "", payvia = "0", bookingId = "";
        public double pickupLat, pickupLng;
        public Double dropoffLat, dropoffLng;
    }

    /** An uploaded file, served at /uploads/NAME. */
    public static class Upload {
        public String contentType;
        public byte[] bytes;
        public Upload(String contentType, byte[] bytes) { this.contentType = contentType; this.bytes = bytes; }
    }

    /** What the seed file holds. */
    public static class Seed {
        public Map<String, String> features = new LinkedHashMap<>();
        /** An unanswered offer goes back to waiting after this many seconds (0 = never). */
        public int offerTimeoutSeconds = 60;
        public Map<String, String> pages = new LinkedHashMap<>();
        public List<Company> companies = new ArrayList<>();
        public List<TaxiType> taxiTypes = new ArrayList<>();
        public List<Driver> drivers = new ArrayList<>();
        public List<Vehicle> vehicles = new ArrayList<>();
        public List<Rider> riders = new ArrayList<>();
        public List<Booking> bookings = new ArrayList<>();
        public List<Reservation> reservations = new ArrayList<>();
    }
}
