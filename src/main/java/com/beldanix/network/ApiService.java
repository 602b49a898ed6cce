/*
 * Declares the Retrofit endpoints the app calls, one method per path constant from ApiConstants.
 * Each method returns an unexecuted Call that the caller must execute or enqueue, and the Retrofit
 * instance's converter parses the reply into either a model class or a raw Map. All but four
 * methods POST a Map as the request body: three send multipart form parts, and one issues a GET
 * with query parameters.
 */
package com.beldanix.network;

import com.beldanix.models.LocationUpdateResponse;
import com.beldanix.models.TripMeterResponse;
import com.beldanix.models.featuresModel;
import com.beldanix.models.getAdditionalFare;
import com.beldanix.models.getBankDetailsResponse;
import com.beldanix.models.getBookingDetails;
import com.beldanix.models.getCheckTripResponse;
import com.beldanix.models.getCompaniesList;
import com.beldanix.models.getDirectionsResponse;
import com.beldanix.models.getDriverDocuments;
import com.beldanix.models.getDriverProfile;
import com.beldanix.models.getHistoryResponse;
import com.beldanix.models.getReservationDetails;
import com.beldanix.models.getReservationResponse;
import com.beldanix.models.getTaxiTypeResponse;
import com.beldanix.models.getVehicleList;
import com.beldanix.models.loginResponseModel;
import com.beldanix.models.tripDetailResponse;
import com.beldanix.models.updateStatusResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation at runtime, and each annotation path is appended to the base
 * URL of whichever Retrofit instance creates this interface.
 */
public interface ApiService {

    /**
     * The raw Map body gives no compile-time check of keys or value types, so whatever the map
     * holds is serialized as sent.
     */
    @POST(ApiConstants.USERLOGIN)
    Call<loginResponseModel> loginuser(@Body Map data);

    @POST(ApiConstants.FORGOTPASSWORD)
    Call<Map> forgotPassword(@Body Map data);

    /**
     * Each element of files is a complete part that carries its own field name, while each
     * parameters entry becomes a form field named by its key. Because the parameter is declared as
     * HashMap, callers cannot pass another Map implementation.
     */
    @Multipart
    @POST(ApiConstants.DRIVERSIGNUP)
    Call<Map> driverSignup(@Part List<MultipartBody.Part> files, @PartMap HashMap<String, RequestBody> parameters);

    @POST(ApiConstants.COMPANYLIST)
    Call<getCompaniesList> companyList(@Body Map data);

    @POST(ApiConstants.TAXITYPES)
    Call<getTaxiTypeResponse> taxiTypes(@Body Map data);

    /**
     * This is the only GET. Each map entry becomes a URL-encoded query parameter, and the path is
     * one of the Maps paths rather than a server path.
     */
    @GET(ApiConstants.DIRECTIONS)
    Call<getDirectionsResponse> getDirections(@QueryMap Map<String, String> data);

    @POST(ApiConstants.VEHICLELIST)
    Call<getVehicleList> vehicleList(@Body Map data);

    @POST(ApiConstants.FEATURES)
    Call<featuresModel> getFeatures(@Body Map data);

    @POST(ApiConstants.SELECTVEHICLE)
    Call<Map> selectVehicle(@Body Map data);

    @POST(ApiConstants.RESERVATIONS)
    Call<getReservationResponse> getReservations(@Body Map data);

    @POST(ApiConstants.RESERVATIONDETAIL)
    Call<getReservationDetails> reservationDetail(@Body Map data);

    /**
     * Sends its image data inside the map body, unlike editProfileImage, which posts to a
     * different path as multipart.
     */
    @POST(ApiConstants.EDITIMAGE)
    Call<Map> editImage(@Body Map data);

    @POST(ApiConstants.PAGECONTENT)
    Call<Map> getStaticText(@Body Map data);

    @POST(ApiConstants.BOOKINGDETAILS)
    Call<getBookingDetails> bookingDetails(@Body Map data);

    /**
     * Shares its response model with checkTrip, so a change to getCheckTripResponse affects both
     * replies.
     */
    @POST(ApiConstants.CANCELBOOKING)
    Call<getCheckTripResponse> cancelBooking(@Body Map data);

    /**
     * Call<Map> results arrive as an untyped map, so callers must look up and cast each field
     * themselves.
     */
    @POST(ApiConstants.DUTYSTATUS)
    Call<Map> dutyStatus(@Body Map data);

    @POST(ApiConstants.CHECKSTATUS)
    Call<Map> checkStatus(@Body Map data);


    @POST(ApiConstants.RATING)
    Call<Map> rating(@Body Map data);

    @Multipart
    @POST(ApiConstants.EDITPROFILEIMAGE)
    Call<Map> editProfileImage(@Part List<MultipartBody.Part> files, @PartMap HashMap<String, RequestBody> parameters);

    @POST(ApiConstants.HISTORY)
    Call<getHistoryResponse> history(@Body Map data);

    @POST(ApiConstants.TRIPDETAIL)
    Call<tripDetailResponse> tripdetail(@Body Map data);

    @POST(ApiConstants.DRIVERPROFILE)
    Call<getDriverProfile> driverProfile(@Body Map data);

    @POST(ApiConstants.BANKDETAILS)
    Call<getBankDetailsResponse> bankDetails(@Body Map data);

    @POST(ApiConstants.DRIVERDOCUMENTS)
    Call<getDriverDocuments> driverDocuments(@Body Map data);

    @Multipart
    @POST(ApiConstants.EDITDOCUMENTS)
    Call<Map> editDocuments(@Part List<MultipartBody.Part> files, @PartMap HashMap<String, RequestBody> parameters);

    /**
     * Parses the reply to an edit with the same getBankDetailsResponse model that bankDetails
     * uses.
     */
    @POST(ApiConstants.EDITBANKDETAILS)
    Call<getBankDetailsResponse> editBankDetails(@Body Map data);

    @POST(ApiConstants.STATUSUPDATE)
    Call<updateStatusResponse> statusUpdate(@Body Map data);

    @POST(ApiConstants.LOCATIONUPDATE)
    Call<LocationUpdateResponse> updateLocation(@Body Map data);

    @POST(ApiConstants.CHANGEPASSWORD)
    Call<Map> changePassword(@Body Map data);

    @POST(ApiConstants.TRIPMETER)
    Call<TripMeterResponse> tripMeter(@Body Map data);

    @POST(ApiConstants.ENDTRIP)
    Call<Map> endTrip(@Body Map data);

    @POST(ApiConstants.UPDATETOKEN)
    Call<Map> updateToken(@Body Map data);

    @POST(ApiConstants.DRIVERLOGOUT)
    Call<Map> driverLogout(@Body Map data);
    @POST(ApiConstants.ADDITIONALFARE)
    Call<getAdditionalFare> additionalFare(@Body Map data);

    @POST(ApiConstants.ONSITERESERVATION)
    Call<Map> onsiteReservation(@Body Map data);

    @POST(ApiConstants.ACCEPTBOOKING)
    Call<Map> acceptBooking(@Body Map data);

    @POST(ApiConstants.CHECKTRIP)
    Call<getCheckTripResponse> checkTrip(@Body Map data);


}
