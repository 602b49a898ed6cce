// Stand-in for the taxi service's server (the real one can't be had), for running and testing the driver app.
// Keeps everything in memory, seeded from a JSON file (stubs/server/seed.json), and answers the app's
// endpoints from what the app sends. Every app endpoint answers HTTP 200 with a response header
// is_success "1" or "0" and a JSON object holding "message". Also serves images, uploads, a plain
// stand-in for the Google Directions web service (Directions), and its own calls stub/book,
// stub/reservation, stub/cancel_reservation, stub/cancel_booking, stub/dropoff, stub/notice and stub/deactivate.
// Records holds the data's shapes, Http the request/reply plumbing.
package com.beldanix.stub;

import com.beldanix.stub.Http.Part;
import com.beldanix.stub.Http.Req;
import com.beldanix.stub.Http.Res;
import com.beldanix.stub.Records.*;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.beldanix.stub.Directions.km;
import static com.beldanix.stub.Http.*;

public class StubServer {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The seed's snake_case keys map to the records' camelCase fields. */
    static final Gson SEED_GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final File imagesDir;
    private final File seedFile;
    private Seed data;
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    private final List<Map<String, String>> notifications = new ArrayList<>();
    private int uploadSeq;

    // ------------------------------------------------------------------ start / stop / state

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seed = args.length > 1 ? args[1] : "stubs/server/seed.json";
        StubServer s = start(port, seed);
        System.out.println("Stand-in taxi server at " + s.baseUrl() + " (seed " + seed + ")");
    }

    /** Loads the seed and starts serving on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port, String seedPath) throws IOException {
        return new StubServer(port, seedPath);
    }

    private StubServer(int port, String seedPath) throws IOException {
        seedFile = new File(seedPath);
        reset();
        imagesDir = new File(seedFile.getAbsoluteFile().getParentFile(), "images");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Back to the seed's data, as right after start. */
    public synchronized void reset() throws IOException {
        try (Reader in = Files.newBufferedReader(seedFile.toPath(), StandardCharsets.UTF_8)) {
            data = SEED_GSON.fromJson(in, Seed.class);
        }
        for (Booking b : data.bookings) if (b.status == Booking.OFFERED) b.offeredAtMillis = System.currentTimeMillis();
        uploads.clear();
        notifications.clear();
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public void stop() { http.stop(0); executor.shutdownNow(); }

    // The live records (not copies): read them, or change them to set up a case.
    public synchronized List<Driver> drivers() { return data.drivers; }
    public synchronized Driver driver(String id) { return find(data.drivers, d -> d.id.equals(id)); }
    public synchronized Driver driverByEmail(String email) { return find(data.drivers, d -> d.email.equalsIgnoreCase(email.trim())); }
    public synchronized List<Vehicle> vehicles() { return data.vehicles; }
    public synchronized List<TaxiType> taxiTypes() { return data.taxiTypes; }
    public synchronized List<Rider> riders() { return data.riders; }
    public synchronized List<Company> companies() { return data.companies; }
    public synchronized List<Booking> bookings() { return data.bookings; }
    public synchronized Booking booking(String id) { return find(data.bookings, b -> b.id.equals(id)); }
    public synchronized List<Reservation> reservations() { return data.reservations; }
    public synchronized Reservation reservation(String id) { return find(data.reservations, r -> r.id.equals(id)); }
    public synchronized Map<String, String> features() { return data.features; }
    /** Uploaded files by name; each is served at /uploads/NAME. */
    public synchronized Map<String, Upload> uploads() { return uploads; }
    /**
     * The push messages the real server would send through FCM, oldest first, as the data map the
     * app reads: driver_id (the addressee), message, extraDetails (a JSON string with pushType and
     * bookingId or reservation_id).
     */
    public synchronized List<Map<String, String>> notifications() { return notifications; }

    /**
     * The stand-in's own call (also POST stub/book): adds a booking as a rider's booking would and
     * offers it to a driver (status 0). Keys: driver_id (optional: else the first active, on-duty,
     * free driver with a vehicle, of taxi_type_id if given; with none free the booking waits),
     * rider_id (default the first seeded rider), pickup_location, pickup_lat, pickup_lng,
     * dropoff_location, dropoff_lat, dropoff_lng (all optional), payvia (default "0" = cash).
     * Returns the booking id; throws IllegalArgumentException when the named driver can't take it.
     */
    public synchronized String book(Map<String, ?> fields) { return book(OUT.toJsonTree(fields).getAsJsonObject()); }

    /**
     * The stand-in's own call (also POST stub/reservation): adds a reservation as a rider's would.
     * Keys: driver_id (optional: with one the reservation is assigned to that driver, status "2",
     * otherwise it waits, status "1"), rider_id, taxi_type_id, pickup_location, pickup_lat, pickup_lng,
     * dropoff_location, dropoff_lat, dropoff_lng, pickup_datetime ("yyyy-MM-dd HH:mm:ss", default
     * tomorrow), payvia. Returns the reservation id.
     */
    public synchronized String addReservation(Map<String, ?> fields) { return addReservation(OUT.toJsonTree(fields).getAsJsonObject()); }

    /**
     * The stand-in's own call (also POST stub/cancel_reservation with reservation_id): the rider
     * cancels a reservation (status "5"); its driver, if any, gets push 4. Throws
     * IllegalArgumentException for an unknown reservation or one already on site or cancelled.
     */
    public synchronized void cancelReservation(String id) {
        Reservation v = reservation(id);
        if (v == null) throw new IllegalArgumentException("Unknown reservation " + id);
        if (!v.status.equals("1") && !v.status.equals("2") && !v.status.equals("3")) throw new IllegalArgumentException("Reservation " + id + " can't be cancelled now");
        v.status = "5";
        if (!v.driverId.isEmpty()) push(v.driverId, "A reservation has been cancelled", "4", "reservation_id", v.id);
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("images/") || path.startsWith("uploads/")) { serveFile(ex, path); return; }
            if (path.equals("maps/api/directions/json")) { sendJson(ex, 200, null, Directions.route(query(ex))); return; }
            Req r = read(ex, "127.0.0.1:" + port());
            Res res;
            synchronized (this) { res = dispatch(r); }
            if (res == null) sendJson(ex, 404, "0", fail("Unknown endpoint " + path).body);
            else sendJson(ex, 200, res.ok ? "1" : "0", res.body);
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 200, "0", fail("Server error: " + e).body);
        }
    }

    private Res dispatch(Req r) {
        switch (r.path) {
            case "features": return features(r);
            case "driver_login": return login(r);
            case "driver-forgot-password": return forgotPassword(r);
            case "companylist": return companyList(r);
            case "driver-signup": return signup(r);
            case "checkstatus": return checkStatus(r);
            case "update-token": return updateToken(r);
            case "driver-profile": return profile(r);
            case "duty-status": return dutyStatus(r);
            case "taxitypes": return taxiTypesList(r);
            case "vehicle-list": return vehicleList(r);
            case "select-vehicle": return selectVehicle(r);
            case "location-update": return locationUpdate(r);
            case "checktrip": return checkTrip(r);
            case "booking-details": return bookingDetails(r);
            case "status-update": return statusUpdate(r);
            case "cancel-booking": return cancelBooking(r);
            case "tripMeter": return tripMeter(r);
            case "additional_fare": return additionalFare(r);
            case "end-trip": return endTrip(r);
            case "rating": return rating(r);
            case "history": return history(r);
            case "tripdetail": return tripDetail(r);
            case "reservations": return reservationList(r);
            case "reservation_detail": return reservationDetail(r);
            case "accept_booking": return acceptReservation(r);
            case "onsite_reservation": return onsiteReservation(r);
            case "pagecontent_version2": return page(r);
            case "change-password": return changePassword(r);
            case "edit-image1": return editImage(r);
            case "driver_documents": return documents(r);
            case "edit_documents": return editDocuments(r);
            case "bank_details": return bankDetails(r);
            case "edit_bank_details": return editBankDetails(r);
            case "driver-logout": return logout(r);
            case "stub/cancel_booking":
                try { cancelByRider(r.s("booking_id")); return ok("Booking cancelled"); }
                catch (IllegalArgumentException e) { return fail(e.getMessage()); }
            case "stub/dropoff":
                try { changeDropoff(r.json); return ok("Drop-off changed"); }
                catch (IllegalArgumentException e) { return fail(e.getMessage()); }
            case "stub/notice":
                notice(r.s("driver_id"), r.s("message"));
                return ok("Notice sent");
            case "stub/deactivate":
                try { deactivate(r.s("driver_id")); return ok("Driver deactivated"); }
                catch (IllegalArgumentException e) { return fail(e.getMessage()); }
            case "stub/book":
                try { return ok("Booking added").put("booking_id", book(r.json)); }
                catch (IllegalArgumentException e) { return fail(e.getMessage()); }
            case "stub/reservation":
                try { return ok("Reservation added").put("reservation_id", addReservation(r.json)); }
                catch (IllegalArgumentException e) { return fail(e.getMessage()); }
            case "stub/cancel_reservation":
                try { cancelReservation(r.s("reservation_id")); return ok("Reservation cancelled"); }
                catch (IllegalArgumentException e) { return fail(e.getMessage()); }
            default: return null;
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.indexOf('/') + 1);
        byte[] bytes = null;
        String type = "application/octet-stream";
        if (path.startsWith("uploads/")) {
            Upload u;
            synchronized (this) { u = uploads.get(name); }
            if (u != null) { bytes = u.bytes; type = u.contentType; }
        } else {
            File f = new File(imagesDir, new File(name).getName());
            if (f.isFile()) { bytes = Files.readAllBytes(f.toPath()); type = contentTypeOf(f.getName()); }
        }
        if (bytes == null) sendJson(ex, 404, null, fail("No such file " + path).body);
        else send(ex, 200, type, bytes);
    }

    // ------------------------------------------------------------------ launch, login, sign-up

    private Res features(Req r) {
        return ok("Features").put("response", data.features);
    }

    private Res login(Req r) {
        Driver d = driverByEmail(r.s("email"));
        if (d == null || !d.password.equals(r.s("password"))) return fail("Invalid e-mail or password");
        if (!"1".equals(d.active)) return fail("Your account has been deactivated. Please contact support.");
        if (!r.s("device_token").isEmpty()) d.deviceToken = r.s("device_token");
        if (!r.s("device_type").isEmpty()) d.deviceType = r.s("device_type");
        Res res = ok("Logged in successfully");
        res.body.putAll(driverJson(d, r.host));
        return res;
    }

    private Res forgotPassword(Req r) {
        Driver d = driverByEmail(r.s("email_address"));
        if (d == null) return fail("No driver is registered with this e-mail address");
        // No e-mail goes out in this stub, although the reply says instructions were sent; it only
        // checks that the address belongs to a driver.
        return ok("Password reset instructions have been sent to " + d.email);
    }

    private Res companyList(Req r) {
        List<Object> list = new ArrayList<>();
        for (Company c : data.companies) list.add(map("id", c.id, "company_name", c.companyName));
        return ok("Companies").put("companies", list);
    }

    /** Step 1 (check_data "1") checks the e-mail; step 2 stores the driver, its documents and bank details. */
    private Res signup(Req r) {
        String email = r.s("email");
        if (email.isEmpty() || r.s("password").isEmpty()) return fail("E-mail and password are required");
        if (driverByEmail(email) != null) return fail("This e-mail address is already registered");
        if (!"2".equals(r.s("check_data"))) return ok("Details checked, continue with your documents").put("register_bit", "1");
        Driver d = new Driver();
        d.id = nextId(data.drivers, x -> x.id);
        d.firstName = r.s("first_name");
        d.lastName = r.s("last_name");
        d.email = email;
        d.password = r.s("password");
        d.countryCode = r.s("country_code");
        d.phone = r.s("phone_number");
        d.address = r.s("address");
        d.country = r.s("country");
        d.companyId = r.s("company");
        d.deviceToken = r.s("device_token");
        d.deviceType = r.s("device_type");
        d.rating = "0.0";
        Part photo = r.files.get("driver_image");
        if (photo != null) d.image = store(d.id, photo);
        if (!r.s("account_number").isEmpty()) {
            d.bank = new Bank();
            d.bank.routingNumber = r.s("routing_number");
            d.bank.accountNumber = r.s("account_number");
            d.bank.accountName = r.s("account_name");
        }
        applyDocuments(d, r);
        data.drivers.add(d);
        return ok("Thank you for registering. You can now log in with " + d.email + ".").put("driver_id", d.id);
    }

    /** is_success 1 means "this driver is deactivated": the app then logs out. */
    private Res checkStatus(Req r) {
        Driver d = driver(r.s("userid"));
        if (d == null) return fail("Driver not found");
        if (!r.s("device_token").isEmpty()) d.deviceToken = r.s("device_token");
        return "1".equals(d.active) ? fail("Driver is active") : ok("Your account has been deactivated. Please contact support.");
    }

    private Res updateToken(Req r) {
        Driver d = driver(r.s("driverid"));
        if (d == null) return fail("Driver not found");
        d.deviceToken = r.s("token");
        d.deviceType = r.s("devicetype");
        return ok("Token updated");
    }

    private Res logout(Req r) {
        Driver d = driver(r.s("driverid"));
        if (d == null) return fail("Driver not found");
        d.dutyStatus = "0";
        d.deviceToken = "";
        return ok("Logged out");
    }

    private Res changePassword(Req r) {
        Driver d = driver(r.s("driverid"));
        if (d == null) return fail("Driver not found");
        if (!d.password.equals(r.s("oldpassword"))) return fail("The old password is not correct");
        if (r.s("newpassword").isEmpty()) return fail("The new password is empty");
        d.password = r.s("newpassword");
        return ok("Password changed");
    }

    // ------------------------------------------------------------------ profile, duty, vehicles

    private Res profile(Req r) {
        Driver d = driver(r.s("driverid"));
        if (d == null) return fail("Driver not found");
        Res res = ok("Driver profile");
        res.body.putAll(driverJson(d, r.host));
        int trips = 0;
        for (Booking b : data.bookings) if (d.id.equals(b.driverId) && (b.status == Booking.COMPLETED || b.status == Booking.CLOSED)) trips++;
        String next = "";
        int reservations = 0;
        for (Reservation v : data.reservations) if (d.id.equals(v.driverId) && (v.status.equals("2") || v.status.equals("3"))) {
            reservations++;
            if (next.isEmpty() || v.pickupDatetime.compareTo(next) < 0) next = v.pickupDatetime;
        }
        return res.put("user_rating", d.rating).put("licence_number", d.documents.licenceNumber)
                .put("trip_count", String.valueOf(trips)).put("reservation_count", String.valueOf(reservations))
                .put("reser_schedule", next);
    }

    /** The driver fields shared by driver_login and driver-profile. */
    private Map<String, Object> driverJson(Driver d, String host) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("driver_id", d.id);
        m.put("first_name", d.firstName);
        m.put("last_name", d.lastName);
        m.put("email_address", d.email);
        m.put("phone", d.phone);
        m.put("country_code", d.countryCode);
        m.put("address", d.address);
        m.put("driver_image", url(host, d.image));
        m.put("driver_status", d.dutyStatus);
        m.put("taxiDetails", vehicleJson(vehicle(d.taxiId), host));
        return m;
    }

    private Res dutyStatus(Req r) {
        Driver d = driver(r.s("driverid"));
        if (d == null) return fail("Driver not found");
        String to = r.s("duty_status");
        if (!to.equals("0") && !to.equals("1")) return fail("duty_status must be 1 or 0");
        if (to.equals("1") && vehicle(d.taxiId) == null) return fail("Please select a vehicle before going on duty");
        Booking b = currentBooking(d.id);
        if (to.equals("0") && b != null && b.status >= Booking.ACCEPTED) return fail("Finish the current trip before going off duty");
        if (!r.s("latitude").isEmpty() && !r.s("longitude").isEmpty()) {
            d.latitude = Double.parseDouble(r.s("latitude"));
            d.longitude = Double.parseDouble(r.s("longitude"));
        }
        d.dutyStatus = to;
        return ok(to.equals("1") ? "You are on duty" : "You are off duty").put("duty_status", to);
    }

    private Res taxiTypesList(Req r) {
        List<Object> list = new ArrayList<>();
        for (TaxiType t : data.taxiTypes) list.add(map("taxiTypeId", t.id, "taxi_type", t.name,
                "base_fare", money(t.baseFare), "fare_mile", money(t.farePerUnit), "fare_min", money(t.farePerMin),
                "min_fare", money(t.minFare), "cancel_fare", money(t.cancelFare), "persons", String.valueOf(t.persons),
                "and_image_name", url(r.host, t.image), "ios_image_name", url(r.host, t.image),
                "and_selected_image_name", url(r.host, t.selectedImage), "ios_selected_image_name", url(r.host, t.selectedImage),
                "is_delivery", t.isDelivery, "is_delivery_description", t.isDeliveryDescription));
        return ok("Taxi types").put("vehciles", list);
    }

    private Res vehicleList(Req r) {
        Driver d = driver(r.s("driverid"));
        if (d == null) return fail("Driver not found").put("taxi_arr", List.of());
        List<Object> list = new ArrayList<>();
        for (Vehicle v : data.vehicles) if (d.id.equals(v.driverId) && v.taxiTypeId.equals(r.s("taxitypeid"))) {
            Map<String, Object> m = new LinkedHashMap<>(vehicleJson(v, r.host));
            m.put("id", v.id);
            m.put("taxi_year", v.taxiYear);
            m.put("licence_plate", v.taxiNumber);
            m.put("selected_bit", v.id.equals(d.taxiId) ? "1" : "0");
            list.add(m);
        }
        return list.isEmpty() ? fail("You have no vehicle of this type").put("taxi_arr", list) : ok("Vehicles").put("taxi_arr", list);
    }

    private Res selectVehicle(Req r) {
        Driver d = driver(r.s("driverid"));
        Vehicle v = vehicle(r.s("taxi_id"));
        if (d == null) return fail("Driver not found");
        if (v == null || !d.id.equals(v.driverId)) return fail("This vehicle is not yours");
        d.taxiId = v.id;
        return ok("Vehicle selected");
    }

    private Vehicle vehicle(String id) { return find(data.vehicles, v -> v.id.equals(id)); }
    private TaxiType taxiType(String id) { return find(data.taxiTypes, t -> t.id.equals(id)); }
    private Rider rider(String id) { return find(data.riders, x -> x.id.equals(id)); }

    /** The taxiDetails object (keys of getBookingDetails.TaxiDetails); taxi_id "0" when there is no vehicle. */
    private Map<String, Object> vehicleJson(Vehicle v, String host) {
        if (v == null) return map("taxi_id", "0", "taxi_name", "", "taxi_model", "", "interior_color", "", "exterior_color", "",
                "taxi_number", "", "taxi_type", "", "taxi_type_id", "", "and_image_name", "", "ios_image_name", "",
                "and_selected_image_name", "", "ios_selected_image_name", "", "break_tag_number", "", "break_tag", "");
        TaxiType t = taxiType(v.taxiTypeId);
        return map("taxi_id", v.id, "taxi_name", v.taxiName, "taxi_model", v.taxiModel, "interior_color", v.interiorColor,
                "exterior_color", v.exteriorColor, "taxi_number", v.taxiNumber, "taxi_type", t == null ? "" : t.name,
                "taxi_type_id", v.taxiTypeId, "and_image_name", url(host, t == null ? "" : t.image),
                "ios_image_name", url(host, t == null ? "" : t.image), "and_selected_image_name", url(host, t == null ? "" : t.selectedImage),
                "ios_selected_image_name", url(host, t == null ? "" : t.selectedImage),
                "break_tag_number", v.breakTagNumber, "break_tag", url(host, v.breakTag));
    }

    // ------------------------------------------------------------------ bookings

    synchronized String book(JsonObject j) {
        Req r = new Req();
        r.json = j;
        Booking b = new Booking();
        b.id = nextId(data.bookings, x -> x.id);
        b.riderId = r.s("rider_id").isEmpty() && !data.riders.isEmpty() ? data.riders.get(0).id : r.s("rider_id");
        if (rider(b.riderId) == null) throw new IllegalArgumentException("Unknown rider " + b.riderId);
        b.pickupLocation = r.s("pickup_location");
        b.pickupLat = num(r.s("pickup_lat"));
        b.pickupLng = num(r.s("pickup_lng"));
        b.dropoffLocation = r.s("dropoff_location");
        if (!r.s("dropoff_lat").isEmpty()) { b.dropoffLat = num(r.s("dropoff_lat")); b.dropoffLng = num(r.s("dropoff_lng")); }
        b.payvia = r.s("payvia").isEmpty() ? "0" : r.s("payvia");
        b.taxiTypeId = r.s("taxi_type_id");
        b.createdAt = now();
        Driver d;
        if (!r.s("driver_id").isEmpty()) {
            d = driver(r.s("driver_id"));
            if (d == null) throw new IllegalArgumentException("Unknown driver " + r.s("driver_id"));
            if (!"1".equals(d.active)) throw new IllegalArgumentException("Driver " + d.id + " is deactivated");
            if (!"1".equals(d.dutyStatus)) throw new IllegalArgumentException("Driver " + d.id + " is off duty");
            if (vehicle(d.taxiId) == null) throw new IllegalArgumentException("Driver " + d.id + " has no vehicle selected");
            if (currentBooking(d.id) != null) throw new IllegalArgumentException("Driver " + d.id + " already has a booking");
        } else d = freeDriver(b);
        data.bookings.add(b);
        if (d != null) offer(b, d);
        return b.id;
    }

    private Driver freeDriver(Booking b) {
        for (Driver d : data.drivers) {
            Vehicle v = vehicle(d.taxiId);
            if ("1".equals(d.active) && "1".equals(d.dutyStatus) && v != null && currentBooking(d.id) == null
                    && !b.declinedBy.contains(d.id) && (b.taxiTypeId.isEmpty() || b.taxiTypeId.equals(v.taxiTypeId))) return d;
        }
        return null;
    }

    /**
     * The stand-in's own call (also POST stub/cancel_booking with booking_id), in place of the rider's
     * app: the rider cancels a booking not yet started (cancellation bit "3", no fee for the driver to
     * collect); its driver gets push 2. Throws IllegalArgumentException when it can't be cancelled.
     */
    public synchronized void cancelByRider(String bookingId) {
        Booking b = booking(bookingId);
        if (b == null || b.status < Booking.WAITING || b.status > Booking.ARRIVED) throw new IllegalArgumentException("Booking " + bookingId + " can't be cancelled now");
        b.status = Booking.CANCELLED;
        b.cancellationBit = "3";
        b.cancelledAt = now();
        if (!b.driverId.isEmpty()) push(b.driverId, "The rider has cancelled the booking", "2", "bookingId", b.id);
    }

    /**
     * The stand-in's own call (also POST stub/dropoff), in place of the rider's app: a new drop-off
     * for a booking not yet completed (booking_id, dropoff_location, dropoff_lat, dropoff_lng); its
     * driver gets push 8.
     */
    public synchronized void changeDropoff(Map<String, ?> fields) { changeDropoff(OUT.toJsonTree(fields).getAsJsonObject()); }

    private void changeDropoff(JsonObject j) {
        Req r = new Req();
        r.json = j;
        Booking b = booking(r.s("booking_id"));
        if (b == null || b.status < Booking.WAITING || b.status > Booking.STARTED) throw new IllegalArgumentException("Booking " + r.s("booking_id") + " can't be changed now");
        b.dropoffLocation = r.s("dropoff_location");
        b.dropoffLat = num(r.s("dropoff_lat"));
        b.dropoffLng = num(r.s("dropoff_lng"));
        if (!b.driverId.isEmpty()) push(b.driverId, "The rider has changed the drop-off to " + b.dropoffLocation, "8", "bookingId", b.id);
    }

    /** The stand-in's own call (also POST stub/notice with driver_id, message), in place of the service's staff: push 12. */
    public synchronized void notice(String driverId, String message) { push(driverId, message, "12", "bookingId", "0"); }

    /** The stand-in's own call (also POST stub/deactivate with driver_id), in place of the service's staff: the driver is deactivated and gets push 5. */
    public synchronized void deactivate(String driverId) {
        Driver d = driver(driverId);
        if (d == null) throw new IllegalArgumentException("Unknown driver " + driverId);
        d.active = "0";
        push(d.id, "Your account has been deactivated", "5", "bookingId", "0");
    }

    private void offer(Booking b, Driver d) {
        Vehicle v = vehicle(d.taxiId);
        b.driverId = d.id;
        b.taxiId = v.id;
        b.taxiTypeId = v.taxiTypeId;
        b.status = Booking.OFFERED;
        b.offeredAtMillis = System.currentTimeMillis();
        push(d.id, "You have a new ride request", "1", "bookingId", b.id);
    }

    /**
     * No FCM call is made here and the driver's deviceToken is not read: the push is only appended
     * to the in-memory notifications list, so no device receives it.
     */
    private void push(String driverId, String message, String type, String idKey, String id) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("driver_id", driverId);
        m.put("message", message);
        m.put("extraDetails", OUT.toJson(map("pushType", type, idKey, id)));
        notifications.add(m);
    }

    /** Puts offers unanswered for offer_timeout_seconds back to waiting, as a decline would. */
    private void expireOffers() {
        if (data.offerTimeoutSeconds <= 0) return;
        long limit = System.currentTimeMillis() - data.offerTimeoutSeconds * 1000L;
        for (Booking b : data.bookings) if (b.status == Booking.OFFERED && b.offeredAtMillis < limit) release(b);
    }

    /** Takes an offer back from its driver: the booking waits for another driver. */
    private void release(Booking b) {
        b.declinedBy.add(b.driverId);
        b.driverId = "";
        b.taxiId = "";
        b.status = Booking.WAITING;
    }

    /** The driver's booking in progress (offered, accepted, arrived, started, or completed but not rated). */
    private Booking currentBooking(String driverId) {
        expireOffers();
        for (int i = data.bookings.size() - 1; i >= 0; i--) {
            Booking b = data.bookings.get(i);
            if (driverId.equals(b.driverId) && b.status >= Booking.OFFERED && b.status <= Booking.COMPLETED) return b;
        }
        return null;
    }

    /** The booking named by the request, if it is this driver's. */
    private Booking driversBooking(Req r, Driver d) {
        expireOffers();
        Booking b = booking(r.s("bookingid"));
        return b != null && d != null && d.id.equals(b.driverId) ? b : null;
    }

    private Res checkTrip(Req r) {
        Driver d = driver(r.s("driverid"));
        if (d == null) return fail("Driver not found");
        Booking b = currentBooking(d.id);
        if (b == null) {
            Booking asked = booking(r.s("booking_id"));
            if (asked != null && d.id.equals(asked.driverId) && asked.status == Booking.CANCELLED && asked.cancelFare > 0) {
                Map<String, Object> pay = cancelPayment(asked, r.host);
                Rider x = rider(asked.riderId);
                Vehicle v = vehicle(asked.taxiId);
                TaxiType t = taxiType(asked.taxiTypeId);
                pay.put("ridername", x == null ? "" : x.firstName + " " + x.lastName);
                pay.put("user_phone", x == null ? "" : x.countryCode + x.phone);
                pay.put("user_rating", x == null ? "" : x.rating);
                pay.put("user_image", x == null ? "" : url(r.host, x.image));
                pay.put("licensePlate", v == null ? "" : v.taxiNumber);
                pay.put("and_selected_image_name", t == null ? "" : url(r.host, t.selectedImage));
                pay.put("taxi_type_name", t == null ? "" : t.name);
                return ok("Booking cancelled").put("bookingid", asked.id).put("bookingArr", map("id", asked.id,
                        "cancellation_bit", asked.cancellationBit, "cancellation_type", asked.cancellationType,
                        "pickup_location", asked.pickupLocation, "dropoff_location", asked.dropoffLocation,
                        "payvia", asked.payvia, "paymentArr", pay));
            }
            return ok("No booking in progress").put("bookingid", "0");
        }
        Res res = ok("Booking in progress").put("bookingid", b.id).put("bookingstatus", String.valueOf(b.status))
                .put("pickup_location", b.pickupLocation).put("dropoff_location", b.dropoffLocation);
        if (b.status == Booking.COMPLETED) res.body.putAll(fareJson(b, r.host));
        return res;
    }

    /** The bill of a completed trip, with checktrip's top-level keys. */
    private Map<String, Object> fareJson(Booking b, String host) {
        return map("startTime", b.startTime, "endTime", b.endTime, "basefare", money(b.baseFare), "trip_fare", money(b.tripFare),
                "distancefare", money(b.distanceFare), "timefare", money(b.timeFare), "others", money(b.others), "toll", money(b.toll),
                "userdiscount", money(b.discount), "additional_fare", money(b.additionalFare), "totalfare", money(b.totalFare),
                "amountcharge", money(b.totalFare), "mapURL", mapUrl(b, host), "payvia", b.payvia, "min_fare_bit", b.minFareBit,
                "min_fare", money(b.minFare), "distance", money(b.distance), "duration", money(b.duration),
                "cleanup_fee", money(b.cleanupFee), "drive_through", money(b.driveThrough), "atm_stop", money(b.atmStop),
                "item_return_fee", money(b.itemReturnFee), "wait_fare", money(b.waitFare), "wait_time", b.waitTime);
    }

    private Map<String, Object> cancelPayment(Booking b, String host) {
        return map("cancel_fare", money(b.cancelFare), "payvia", b.payvia, "pickup_location", b.pickupLocation,
                "dropoff_location", b.dropoffLocation, "start_trip_time", b.acceptedAt.isEmpty() ? b.createdAt : b.acceptedAt,
                "endTripTime", b.cancelledAt);
    }

    private String mapUrl(Booking b, String host) {
        return url(host, "images/map.png") + "?booking=" + b.id; // the app appends "&w=<width>"
    }

    private Res bookingDetails(Req r) {
        Driver d = driver(r.s("driverid"));
        Booking b = driversBooking(r, d);
        if (b == null) return fail("This booking is no longer available");
        Rider x = rider(b.riderId);
        String eta = "";
        if (d.latitude != null) { // at 30 km/h
            long min = Math.max(1, Math.round(km(d.latitude, d.longitude, b.pickupLat, b.pickupLng) / 30 * 60));
            eta = min + (min == 1 ? " min" : " mins");
        }
        return ok("Booking details").put("bookingArr", map("id", b.id, "booking_status", String.valueOf(b.status),
                "cancellation_bit", b.cancellationBit, "reservation_id", b.reservationId, "rider_id", b.riderId,
                "taxi_type", b.taxiTypeId, "taxi_id", b.taxiId, "latitude", String.valueOf(b.pickupLat),
                "longitude", String.valueOf(b.pickupLng), "pickup_location", b.pickupLocation,
                "dropoff_lat", b.dropoffLat == null ? "" : String.valueOf(b.dropoffLat),
                "dropoff_long", b.dropoffLng == null ? "" : String.valueOf(b.dropoffLng), "dropoff_location", b.dropoffLocation,
                "payvia", b.payvia, "first_name", x == null ? "" : x.firstName, "last_name", x == null ? "" : x.lastName,
                "user_image", x == null ? "" : url(r.host, x.image), "riderPhone", x == null ? "" : x.phone,
                "country_code", x == null ? "" : x.countryCode, "user_rating", x == null ? "" : x.rating, "timeText", eta,
                "taxiDetails", vehicleJson(vehicle(b.taxiId), r.host)));
    }

    /** bookingstatus "1" accept (from 0), "2" on site (from 1), "3" start trip (from 2). */
    private Res statusUpdate(Req r) {
        Driver d = driver(r.s("driverid"));
        Booking b = driversBooking(r, d);
        if (b == null) return fail("This booking is no longer available").put("updatestatus", "0");
        int to = (int) num(r.s("bookingstatus"));
        if (to != b.status) {
            if (to < Booking.ACCEPTED || to > Booking.STARTED || b.status != to - 1)
                return fail("Can't change the booking from status " + b.status + " to " + to).put("updatestatus", "0");
            b.status = to;
            if (to == Booking.ACCEPTED) b.acceptedAt = now();
            if (to == Booking.STARTED) {
                b.startTime = now();
                b.path.clear();
                if (d.latitude != null) b.path.add(new double[]{d.latitude, d.longitude});
            }
        }
        Res res = ok("Booking status updated").put("updatestatus", "1");
        if (b.dropoffLat != null) res.put("dropoff_location", b.dropoffLocation).put("dropoff_lat", String.valueOf(b.dropoffLat))
                .put("dropoff_long", String.valueOf(b.dropoffLng));
        return res;
    }

    /** cancallation_bit "1": decline before accept (the booking goes back to waiting); "2": cancel after accept (fee from the taxi type). */
    private Res cancelBooking(Req r) {
        Driver d = driver(r.s("driverid"));
        Booking b = driversBooking(r, d);
        if (b == null) return fail("This booking is no longer available");
        if (b.status == Booking.OFFERED) {
            release(b);
            return ok("Booking declined");
        }
        if (r.s("cancallation_bit").equals("1"))
            return fail(b.status == Booking.CANCELLED && b.cancellationBit.equals("3") ? "The rider has cancelled the booking" : "The booking has already been accepted");
        if (b.status != Booking.ACCEPTED && b.status != Booking.ARRIVED) return fail("The booking can't be cancelled now");
        TaxiType t = taxiType(b.taxiTypeId);
        b.status = Booking.CANCELLED;
        b.cancellationBit = "2";
        b.cancellationType = r.s("cancellation_type");
        b.cancelledAt = now();
        b.cancelFare = t == null ? 0 : t.cancelFare;
        return ok("Booking cancelled").put("bookingid", b.id).put("paymentArr", cancelPayment(b, r.host));
    }

    private Res locationUpdate(Req r) {
        Driver d = driver(r.s("driverid"));
        if (d == null) return fail("Driver not found");
        Res res = ok("Location updated").put("driverid", d.id);
        if (d.latitude != null) res.put("old_latitude", d.latitude).put("old_longitude", d.longitude);
        d.latitude = num(r.s("latitude"));
        d.longitude = num(r.s("longitude"));
        Booking b = currentBooking(d.id);
        if (b != null && b.status == Booking.STARTED) {
            b.path.add(new double[]{d.latitude, d.longitude});
            res.put("tripMeter", meterJson(b));
        }
        return res;
    }

    private Res tripMeter(Req r) {
        Booking b = booking(r.s("bookingid"));
        if (b == null || b.status != Booking.STARTED) return fail("The trip has not started");
        Res res = ok("Trip meter");
        res.body.putAll(meterJson(b));
        return res;
    }

    /** Fare so far: base + distance travelled + time elapsed, at least the minimum fare. */
    private Map<String, Object> meterJson(Booking b) {
        TaxiType t = taxiType(b.taxiTypeId);
        double dist = round2(pathDistance(b)), secs = secondsSince(b.startTime);
        double fare = t == null ? 0 : Math.max(t.minFare, t.baseFare + dist * t.farePerUnit + secs / 60 * t.farePerMin);
        return map("status", true, "amount", round2(fare), "distance", dist, "time", (long) secs / 60 + ":" + String.format("%02d", (long) secs % 60));
    }

    private Res additionalFare(Req r) {
        TaxiType t = taxiType(r.s("taxi_type"));
        if (t == null) return fail("Unknown taxi type");
        List<Object> waits = new ArrayList<>();
        for (WaitOption w : t.waitFares) waits.add(map("id", w.id, "wait_time", w.waitTime, "price", money(w.price)));
        return ok("Additional fares").put("details", map("cleanup_fee", money(t.cleanupFee), "drive_through", money(t.driveThrough),
                "atm_stop", money(t.atmStop), "item_return_fee", money(t.itemReturnFee), "waitfare", waits));
    }

    /** Computes the fare: base + distance (miles if features travel_mode is "1", else km) + minutes, at least the minimum, plus toll, others, chosen fees and wait fare. */
    private Res endTrip(Req r) {
        Driver d = driver(r.s("driverid"));
        Booking b = driversBooking(r, d);
        if (b == null || b.status != Booking.STARTED) return fail("No started trip to end");
        TaxiType t = taxiType(b.taxiTypeId);
        if (t == null) return fail("Unknown taxi type");
        if (!r.s("latitude").isEmpty() && !r.s("longitude").isEmpty()) {
            d.latitude = num(r.s("latitude"));
            d.longitude = num(r.s("longitude"));
            b.path.add(new double[]{d.latitude, d.longitude});
        }
        b.endTime = now();
        b.distance = round2(pathDistance(b));
        b.duration = round2(secondsSince(b.startTime) / 60);
        b.baseFare = t.baseFare;
        b.distanceFare = round2(b.distance * t.farePerUnit);
        b.timeFare = round2(b.duration * t.farePerMin);
        b.tripFare = round2(b.distanceFare + b.timeFare);
        b.minFare = t.minFare;
        b.minFareBit = b.baseFare + b.tripFare < t.minFare ? "1" : "0";
        b.toll = num(r.s("toll"));
        b.others = num(r.s("others"));
        b.cleanupFee = "1".equals(r.s("cleanup_bit")) ? t.cleanupFee : 0;
        b.driveThrough = "1".equals(r.s("drivethrough_bit")) ? t.driveThrough : 0;
        b.atmStop = "1".equals(r.s("atm_bit")) ? t.atmStop : 0;
        b.itemReturnFee = "1".equals(r.s("item_bit")) ? t.itemReturnFee : 0;
        WaitOption w = find(t.waitFares, x -> x.id.equals(r.s("wait_id")));
        b.waitFare = w == null ? 0 : w.price;
        b.waitTime = w == null ? "" : w.waitTime;
        b.additionalFare = round2(b.toll + b.others + b.cleanupFee + b.driveThrough + b.atmStop + b.itemReturnFee + b.waitFare);
        b.totalFare = round2(Math.max(b.baseFare + b.tripFare, b.minFare) + b.additionalFare - b.discount);
        b.status = Booking.COMPLETED;
        return ok("Trip completed").put("bookingid", b.id).put("totalfare", money(b.totalFare));
    }

    /** The driver rates the rider; this closes the trip (checktrip then answers bookingid "0"). */
    private Res rating(Req r) {
        Driver d = driver(r.s("driverid"));
        Booking b = driversBooking(r, d);
        if (b == null || (b.status != Booking.COMPLETED && b.status != Booking.CLOSED)) return fail("No completed trip to rate");
        int stars = (int) num(r.s("rating"));
        if (stars < 1 || stars > 5) return fail("The rating must be 1 to 5");
        b.rating = String.valueOf(stars);
        b.comment = r.s("comment");
        b.status = Booking.CLOSED;
        return ok("Thank you for rating");
    }

    // ------------------------------------------------------------------ history

    /** list_type 1: completed trips; 2: cancelled ones; newest first. */
    private Res history(Req r) {
        Driver d = driver(r.s("userid"));
        if (d == null) return fail("Driver not found");
        boolean cancelled = r.s("list_type").startsWith("2");
        List<Object> list = new ArrayList<>();
        for (int i = data.bookings.size() - 1; i >= 0; i--) {
            Booking b = data.bookings.get(i);
            if (!d.id.equals(b.driverId)) continue;
            if (cancelled ? b.status != Booking.CANCELLED : b.status != Booking.COMPLETED && b.status != Booking.CLOSED) continue;
            Vehicle v = vehicle(b.taxiId);
            TaxiType t = taxiType(b.taxiTypeId);
            list.add(map("booking_id", b.id, "datetime", b.startTime.isEmpty() ? b.createdAt : b.startTime,
                    "pickup_location", b.pickupLocation, "dropoff_location", b.dropoffLocation,
                    "taxi_name", v == null ? "" : v.taxiName, "taxi_model", v == null ? "" : v.taxiModel,
                    "taxi_number", v == null ? "" : v.taxiNumber, "taxi_type_name", t == null ? "" : t.name,
                    "total_fare", money(cancelled ? b.cancelFare : b.totalFare)));
        }
        return ok(list.isEmpty() ? "No rides yet" : "Rides").put("history", list);
    }

    private Res tripDetail(Req r) {
        Driver d = driver(r.s("userid"));
        Booking b = booking(r.s("bookingid"));
        if (d == null || b == null || !d.id.equals(b.driverId)) return fail("Trip not found");
        Vehicle v = vehicle(b.taxiId);
        TaxiType t = taxiType(b.taxiTypeId);
        Rider x = rider(b.riderId);
        boolean cancelled = b.status == Booking.CANCELLED;
        Map<String, Object> money = map("base_fare", money(b.baseFare), "trip_fare", money(b.tripFare), "tip", money(0),
                "toll", money(b.toll), "others", money(b.others), "promo_discount", money(b.discount), "surcharge", money(0),
                "min_fare", money(b.minFare), "min_fare_bit", "1".equals(b.minFareBit) ? "1" : null, // any non-null bit shows the row
                "distance", money(b.distance),
                "duration", money(b.duration), "comment", b.comment, "rating", b.rating,
                "additional_fare", money(b.additionalFare), "cleanup_fee", money(b.cleanupFee),
                "drive_through", money(b.driveThrough), "atm_stop", money(b.atmStop), "item_return_fee", money(b.itemReturnFee),
                "wait_fare", money(b.waitFare), "wait_time", b.waitTime, "cancel_fare", money(b.cancelFare),
                "total_fare", money(cancelled ? b.cancelFare : b.totalFare), "payvia", b.payvia,
                "drivertext", "Your earnings", "driver_payout", money(cancelled ? b.cancelFare : b.totalFare));
        Map<String, Object> trip = map("booking_status", String.valueOf(b.status), "payvia", b.payvia,
                "cancellation_bit", cancelled ? b.cancellationBit : null, "cancellation_type", b.cancellationType,
                "pickup_location", b.pickupLocation, "dropoff_location", b.dropoffLocation,
                "pickuplat", String.valueOf(b.pickupLat), "pickuplng", String.valueOf(b.pickupLng),
                "destilat", b.dropoffLat == null ? "" : String.valueOf(b.dropoffLat), "destilng", b.dropoffLng == null ? "" : String.valueOf(b.dropoffLng),
                "created_time", b.createdAt, "start_trip_time", cancelled ? b.acceptedAt : b.startTime,
                "end_trip_time", cancelled ? b.cancelledAt : b.endTime, "mapURL", mapUrl(b, r.host),
                "riderfirstname", x == null ? "" : x.firstName, "riderlastname", x == null ? "" : x.lastName,
                "riderimage", x == null ? "" : url(r.host, x.image), "riderphone", x == null ? "" : x.phone,
                "ridercountry_code", x == null ? "" : x.countryCode, "driverid", d.id, "driverfirstname", d.firstName,
                "driverlastname", d.lastName, "driverphone", d.phone, "drivercountry_code", d.countryCode,
                "driverimage", url(r.host, d.image), "taxi_type_name", t == null ? "" : t.name,
                "ios_image_name", t == null ? "" : url(r.host, t.image), "ios_selected_image_name", t == null ? "" : url(r.host, t.selectedImage),
                "taxi_name", v == null ? "" : v.taxiName, "taxi_model", v == null ? "" : v.taxiModel,
                "taxi_number", v == null ? "" : v.taxiNumber, "interior_color", v == null ? "" : v.interiorColor,
                "exterior_color", v == null ? "" : v.exteriorColor, "break_tag_number", v == null ? "" : v.breakTagNumber,
                "break_tag", v == null ? "" : url(r.host, v.breakTag), "min_fare", money(b.minFare), "tripdetails", money);
        return ok("Trip details").put("tripdetail", trip);
    }

    // ------------------------------------------------------------------ reservations

    synchronized String addReservation(JsonObject j) {
        Req r = new Req();
        r.json = j;
        Reservation v = new Reservation();
        v.id = nextId(data.reservations, x -> x.id);
        v.riderId = r.s("rider_id").isEmpty() && !data.riders.isEmpty() ? data.riders.get(0).id : r.s("rider_id");
        if (rider(v.riderId) == null) throw new IllegalArgumentException("Unknown rider " + v.riderId);
        v.taxiTypeId = r.s("taxi_type_id").isEmpty() && !data.taxiTypes.isEmpty() ? data.taxiTypes.get(0).id : r.s("taxi_type_id");
        if (taxiType(v.taxiTypeId) == null) throw new IllegalArgumentException("Unknown taxi type " + v.taxiTypeId);
        v.pickupLocation = r.s("pickup_location");
        v.pickupLat = num(r.s("pickup_lat"));
        v.pickupLng = num(r.s("pickup_lng"));
        v.dropoffLocation = r.s("dropoff_location");
        if (!r.s("dropoff_lat").isEmpty()) { v.dropoffLat = num(r.s("dropoff_lat")); v.dropoffLng = num(r.s("dropoff_lng")); }
        v.pickupDatetime = r.s("pickup_datetime").isEmpty() ? LocalDateTime.now().plusDays(1).format(TIME) : r.s("pickup_datetime");
        v.payvia = r.s("payvia").isEmpty() ? "0" : r.s("payvia");
        if (!r.s("driver_id").isEmpty()) {
            if (driver(r.s("driver_id")) == null) throw new IllegalArgumentException("Unknown driver " + r.s("driver_id"));
            v.driverId = r.s("driver_id");
            v.status = "2";
        }
        data.reservations.add(v);
        if (!v.driverId.isEmpty()) push(v.driverId, "You have a new reservation", "3", "reservation_id", v.id);
        return v.id;
    }

    private Map<String, Object> reservationJson(Reservation v, String host) {
        TaxiType t = taxiType(v.taxiTypeId);
        Rider x = rider(v.riderId);
        Driver d = driver(v.driverId);
        return map("id", v.id, "reservation_status", v.status, "taxi_type", t == null ? "" : t.name, "taxi_type_id", v.taxiTypeId,
                "pick_up_location", v.pickupLocation, "drop_off_location", v.dropoffLocation,
                "pick_up_datetime", v.pickupDatetime, "pickupdatetime", v.pickupDatetime,
                "pickup_lat", String.valueOf(v.pickupLat), "pickup_lng", String.valueOf(v.pickupLng),
                "dropoff_lat", v.dropoffLat == null ? "" : String.valueOf(v.dropoffLat), "dropoff_lng", v.dropoffLng == null ? "" : String.valueOf(v.dropoffLng),
                "payvia", v.payvia, "booking_id", v.bookingId,
                "rider_id", v.riderId, "rider_name", x == null ? "" : x.firstName + " " + x.lastName,
                "rider_phone", x == null ? "" : x.countryCode + x.phone, "rider_image", x == null ? "" : url(host, x.image),
                "driver_name", d == null ? "" : d.firstName + " " + d.lastName, "driver_phone", d == null ? "" : d.countryCode + d.phone,
                "driver_image", d == null ? "" : url(host, d.image));
    }

    /** The driver's reservations; status "1" asks for the upcoming ones (assigned "2" and confirmed "3"), anything else for all. */
    private Res reservationList(Req r) {
        Driver d = driver(r.s("driver_id", "driverid"));
        if (d == null) return fail("Driver not found").put("reservations", List.of());
        boolean upcoming = r.s("status").equals("1");
        List<Object> list = new ArrayList<>();
        for (Reservation v : data.reservations)
            if (d.id.equals(v.driverId) && (!upcoming || v.status.equals("2") || v.status.equals("3"))) list.add(reservationJson(v, r.host));
        return ok(list.isEmpty() ? "No reservations" : "Reservations").put("reservations", list);
    }

    private Reservation driversReservation(Req r) {
        Reservation v = reservation(r.s("reservation_id", "id"));
        return v != null && v.driverId.equals(r.s("driver_id", "driverid")) ? v : null;
    }

    private Res reservationDetail(Req r) {
        Reservation v = driversReservation(r);
        if (v == null) return fail("Reservation not found");
        return ok("Reservation details").put("reservation", reservationJson(v, r.host));
    }

    /** The driver confirms an assigned reservation: status "2" -> "3". */
    private Res acceptReservation(Req r) {
        Reservation v = driversReservation(r);
        if (v == null) return fail("Reservation not found");
        if (!v.status.equals("2") && !v.status.equals("3")) return fail("This reservation can't be confirmed");
        v.status = "3";
        return ok("Reservation confirmed").put("reservation_id", v.id).put("reservation_status", v.status);
    }

    /** The driver is at the pickup of a confirmed reservation: it becomes a booking at status 2 (on site). */
    private Res onsiteReservation(Req r) {
        Reservation v = driversReservation(r);
        if (v == null) return fail("Reservation not found");
        if (!v.status.equals("3")) return fail("Confirm the reservation first");
        Driver d = driver(v.driverId);
        Vehicle car = vehicle(d.taxiId);
        if (car == null) return fail("Please select a vehicle first");
        if (currentBooking(d.id) != null) return fail("Finish the current booking first");
        Booking b = new Booking();
        b.id = nextId(data.bookings, x -> x.id);
        b.driverId = d.id;
        b.riderId = v.riderId;
        b.taxiId = car.id;
        b.taxiTypeId = car.taxiTypeId;
        b.reservationId = v.id;
        b.pickupLocation = v.pickupLocation;
        b.pickupLat = v.pickupLat;
        b.pickupLng = v.pickupLng;
        b.dropoffLocation = v.dropoffLocation;
        b.dropoffLat = v.dropoffLat;
        b.dropoffLng = v.dropoffLng;
        b.payvia = v.payvia;
        b.createdAt = b.acceptedAt = now();
        b.status = Booking.ARRIVED;
        data.bookings.add(b);
        v.status = "4";
        v.bookingId = b.id;
        return ok("You are on site").put("bookingid", b.id).put("booking_status", String.valueOf(b.status));
    }

    // ------------------------------------------------------------------ pages, images, documents, bank

    private Res page(Req r) {
        String text = data.pages.get(r.s("page_id"));
        return text == null ? fail("Page not found") : ok("Page").put("page_id", r.s("page_id")).put("page_text", text);
    }

    /** Stores the uploaded driver_image; driver-profile then answers its URL as driver_image. */
    private Res editImage(Req r) {
        Driver d = driver(r.s("user_id", "driverid"));
        if (d == null) return fail("Driver not found");
        Part p = r.files.get("driver_image");
        if (p == null || p.bytes.length == 0) return fail("No image uploaded");
        d.image = store(d.id, p);
        return ok("Profile picture updated").put("driver_image", url(r.host, d.image));
    }

    private Res documents(Req r) {
        Driver d = driver(r.s("driver_id", "driverid"));
        if (d == null) return fail("Driver not found");
        return ok("Documents").put("documents", List.of(documentsJson(d, r.host)));
    }

    /** Replaces the documents from the upload: the signup step 2 keys in "data", files license_image, insurance, vehicle_insurance, RC_image, w9_form_image. */
    private Res editDocuments(Req r) {
        Driver d = driver(r.s("driver_id", "driverid"));
        if (d == null) return fail("Driver not found");
        applyDocuments(d, r);
        return ok("Documents updated").put("documents", List.of(documentsJson(d, r.host)));
    }

    private void applyDocuments(Driver d, Req r) {
        Documents x = d.documents;
        if (r.json.has("license_number")) { x.licenceNumber = r.s("license_number"); x.licMonth = r.s("exp_month"); x.licYear = r.s("exp_year"); }
        if (r.json.has("insurance_number")) { x.insuranceNumber = r.s("insurance_number"); x.incMonth = r.s("inc_month"); x.incYear = r.s("inc_year"); }
        if (r.json.has("vehicle_insurance_number")) {
            x.vehicleInsuranceNumber = r.s("vehicle_insurance_number");
            x.vehileIncMonth = r.s("vehile_inc_month");
            x.vehileIncYear = r.s("vehile_inc_year");
        }
        if (r.json.has("RC_number")) x.rcNumber = r.s("RC_number");
        if (r.json.has("w9_form_number")) x.w9Number = r.s("w9_form_number");
        if (r.files.containsKey("license_image")) x.licenceImage = store(d.id, r.files.get("license_image"));
        if (r.files.containsKey("insurance")) x.insuranceImage = store(d.id, r.files.get("insurance"));
        if (r.files.containsKey("vehicle_insurance")) x.vehicleInsuranceImage = store(d.id, r.files.get("vehicle_insurance"));
        if (r.files.containsKey("RC_image")) x.rcImage = store(d.id, r.files.get("RC_image"));
        if (r.files.containsKey("w9_form_image")) x.w9 = store(d.id, r.files.get("w9_form_image"));
    }

    private Map<String, Object> documentsJson(Driver d, String host) {
        Documents x = d.documents;
        return map("id", d.id, "licence_image", url(host, x.licenceImage), "licence_number", x.licenceNumber,
                "lic_year", x.licYear, "lic_month", x.licMonth, "insurance_image", url(host, x.insuranceImage),
                "insurance_number", x.insuranceNumber, "inc_year", x.incYear, "inc_month", x.incMonth,
                "vehicle_insurance_image", url(host, x.vehicleInsuranceImage), "vehicle_insurance_number", x.vehicleInsuranceNumber,
                "vehile_inc_year", x.vehileIncYear, "vehile_inc_month", x.vehileIncMonth, "rc_image", url(host, x.rcImage),
                "rc_number", x.rcNumber, "w9_number", x.w9Number, "w9", url(host, x.w9));
    }

    private Res bankDetails(Req r) {
        Driver d = driver(r.s("driver_id", "driverid"));
        if (d == null) return fail("Driver not found");
        return ok(d.bank == null ? "No bank details on file" : "Bank details").put("details", bankJson(d));
    }

    private Res editBankDetails(Req r) {
        Driver d = driver(r.s("driver_id", "driverid"));
        if (d == null) return fail("Driver not found");
        if (r.s("account_number").isEmpty() || r.s("routing_number").isEmpty()) return fail("Routing and account numbers are required");
        if (d.bank == null) d.bank = new Bank();
        d.bank.routingNumber = r.s("routing_number");
        d.bank.accountNumber = r.s("account_number");
        d.bank.accountName = r.s("account_name");
        return ok("Bank details updated").put("details", bankJson(d));
    }

    private List<Object> bankJson(Driver d) {
        if (d.bank == null) return new ArrayList<>();
        return List.of(map("routing_number", d.bank.routingNumber, "account_number", d.bank.accountNumber, "account_name", d.bank.accountName));
    }

    // ------------------------------------------------------------------ small helpers

    /** Distance along the recorded path, in the features' unit (miles when travel_mode is "1", else km). */
    private double pathDistance(Booking b) {
        double k = 0;
        for (int i = 1; i < b.path.size(); i++) k += km(b.path.get(i - 1)[0], b.path.get(i - 1)[1], b.path.get(i)[0], b.path.get(i)[1]);
        return "1".equals(data.features.get("travel_mode")) ? k / 1.609344 : k;
    }

    private static double secondsSince(String time) {
        return time == null || time.isEmpty() ? 0 : Math.max(0, Duration.between(LocalDateTime.parse(time, TIME), LocalDateTime.now()).getSeconds());
    }

    /** Absolute URL for a path the server serves, built from the request's Host header. */
    private static String url(String host, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) return path == null ? "" : path;
        return "http://" + host + "/" + path.replaceFirst("^/+", "");
    }

    /** Keeps an uploaded file in memory and answers the path it is served at. */
    private String store(String driverId, Part p) {
        String ext = p.filename != null && p.filename.contains(".") ? p.filename.substring(p.filename.lastIndexOf('.') + 1)
                : p.contentType != null && p.contentType.contains("png") ? "png" : "jpg";
        String name = "driver" + driverId + "_" + p.name + "_" + (++uploadSeq) + "." + ext.toLowerCase(Locale.ROOT);
        boolean typed = p.contentType != null && !p.contentType.contains("*");
        uploads.put(name, new Upload(typed ? p.contentType : contentTypeOf(name), p.bytes));
        return "uploads/" + name;
    }

    private static String now() { return LocalDateTime.now().format(TIME); }
    private static double num(String s) { try { return s.isEmpty() ? 0 : Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return 0; } }
    private static double round2(double v) { return Math.round(v * 100) / 100.0; }
    private static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    private static <T> T find(List<T> list, java.util.function.Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    private static <T> String nextId(List<T> list, java.util.function.Function<T, String> id) {
        long max = 0;
        for (T t : list) try { max = Math.max(max, Long.parseLong(id.apply(t))); } catch (NumberFormatException ignored) { }
        return String.valueOf(max + 1);
    }
}
