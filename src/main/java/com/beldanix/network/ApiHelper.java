/*
 * Wraps the app's Retrofit endpoints so a screen can start a request with a parameter map and get
 * the outcome through a callback object instead of handling Retrofit itself. init builds one
 * shared instance whose OkHttp client adds device, app, package and language headers to each
 * request and logs bodies only in debug builds. Two Retrofit services share that client: one on
 * BuildConfig.BASE_URL for app calls and one on ApiConstants.MAPS_BASE_URL for directions. Most
 * wrappers enqueue their call and use isSuccess to judge success from the is_success response
 * header rather than the HTTP status. They then pass the caller either the parsed body or a
 * message: from parseMessage for raw Map bodies, from the model's getMessage for typed bodies, and
 * from getErrorMessage or the raw Throwable text when the request never completed.
 */
package com.beldanix.network;

import android.os.Build;

import androidx.annotation.NonNull;

import com.beldanix.App;
import com.beldanix.BuildConfig;
import com.beldanix.R;
import com.beldanix.constants.JsonTags;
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

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Dns;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reachable only through init, because the constructor is private; the two service fields are
 * assigned only by initApiService, which init calls just once, when it first creates the instance.
 */
public class ApiHelper {

    /**
     * Retrofit proxy bound to BuildConfig.BASE_URL; every wrapper below except getDirections sends
     * its call through it.
     */
    private ApiService apiservice;
    /**
     * Proxy of the same ApiService interface bound to the maps base URL; only getDirections uses
     * it, and calling an app endpoint through it would send that request to the maps host instead.
     */
    private ApiService mapsService;

    /**
     * Holds the one instance that init hands out; stays null until the first init call.
     */
    private static ApiHelper apiHelper;

    private ApiHelper() {
    }

    /**
     * Creates the instance and its services on the first call; later calls return that same
     * object, so the HTTP client, base URLs and timeouts are fixed for the rest of the process.
     */
    public static ApiHelper init() {
        if (apiHelper == null) {
            apiHelper = new ApiHelper();
            apiHelper.initApiService();
        }
        return apiHelper;
    }

    /**
     * Starts an OkHttp builder whose TLS sockets come from a context set up with the platform's
     * default trust managers; getHTTPClient uses it only on API 22 and below. Any setup exception
     * is rethrown unchecked, so it surfaces from the first init call.
     */
    private static OkHttpClient.Builder getDefaultTrustOkHttpClient() {
        try {
            // Use the platform's default trust store to validate certificate chains
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // In JSSE, a null KeyStore makes the factory load the system's default CA certificates
            // instead of a custom store.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());

            // Create an ssl socket factory with the default trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp needs the trust manager that matches the socket factory; the cast takes
            // element 0 to be an X509TrustManager, and a ClassCastException here is caught below
            // and rethrown unchecked.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);

            return builder;
        } catch (Exception e) {
            // Wraps checked and unchecked failures alike, so getHTTPClient and init never see a
            // checked exception from trust setup.
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds both Retrofit instances on one shared client, so directions requests also carry the
     * app headers, the debug logging and the 90-second timeouts. Retrofit rejects a base URL whose
     * path does not end in '/', so both base URL constants must keep that trailing slash.
     */
    private ApiService initApiService() {
        // Built once per init; the returned client is shared by both services below.
        OkHttpClient httpClient = getHTTPClient();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();

        Retrofit mapsRetro = new Retrofit.Builder()
                .baseUrl(ApiConstants.MAPS_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();

        // Retrofit builds these proxies from the ApiService annotations; an interface method with
        // a malformed annotation fails when it is first called, not here.
        apiservice = retrofit.create(ApiService.class);
        mapsService = mapsRetro.create(ApiService.class);

        return apiservice;
    }

    /**
     * The two branches differ only in the builder they start from; the DNS, interceptors and
     * timeouts after it are written out twice and must be changed in both places together.
     */
    private OkHttpClient getHTTPClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY logs full request and response bodies, including the parameters sent by login and
        // password calls, but only when BuildConfig.DEBUG is set; release builds log nothing.
        interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // LOLLIPOP_MR1 is API 22, so devices on API 22 or older take this branch with the explicit
        // default-trust socket factory, and API 23 and later take the else branch.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return getDefaultTrustOkHttpClient()
                    .dns(new Dns() {
                        @Override
                        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                            // Returns every address the system resolver gives for the host, in its
                            // order, so OkHttp can try the next one if a connect fails. An
                            // UnknownHostException thrown here reaches the wrapper's onFailure,
                            // where getErrorMessage maps it to check_internet.
                            List<InetAddress> addresses = new ArrayList<>();
                            Collections.addAll(addresses, InetAddress.getAllByName(hostname));
                            return addresses;
                        }
                    })
                    .addInterceptor(interceptor)
                    .addInterceptor(chain -> {
                        // OkHttp runs application interceptors in the order they were added, so
                        // the logging interceptor sees the request before these headers are
                        // attached and the debug log does not show them.
                        Request request = chain.request();

                        // addHeader appends rather than replaces, so a request that already
                        // carries one of these names sends both values. The values are read from
                        // resources on each request, so a locale-specific HEADER_LANGUAGE follows
                        // the current configuration without rebuilding the client.
                        Request requestAuthorised = request.newBuilder()
                                .addHeader(JsonTags.device_type.name(), App.getAppContext().getResources().getString(R.string.DEVICE_TYPE))
                                .addHeader(JsonTags.app_type.name(), App.getAppContext().getResources().getString(R.string.APP_TYPE))
                                .addHeader(JsonTags.package_name.name(), App.getAppContext().getPackageName())
                                .addHeader(JsonTags.language.name(), App.getAppContext().getString(R.string.HEADER_LANGUAGE))
                                .build();
                        return chain.proceed(requestAuthorised);
                    })
                    .connectTimeout(90, TimeUnit.SECONDS)
                    .readTimeout(90, TimeUnit.SECONDS)
                    .build();
        } else {
            // API 23 and later start from a plain builder, leaving TLS to OkHttp's default trust
            // handling; everything chained after this must mirror the older-API branch above.
            return new OkHttpClient.Builder()
                    .dns(new Dns() {
                        @Override
                        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                            List<InetAddress> addresses = new ArrayList<>();
                            Collections.addAll(addresses, InetAddress.getAllByName(hostname));
                            return addresses;
                        }
                    })
                    .addInterceptor(interceptor)
                    .addInterceptor(chain -> {
                        Request request = chain.request();

                        // Same four headers as the older-API branch; if the two lists drift apart,
                        // requests from devices on either side of API 22 would send different
                        // headers.
                        Request requestAuthorised = request.newBuilder()
                                .addHeader(JsonTags.device_type.name(), App.getAppContext().getResources().getString(R.string.DEVICE_TYPE))
                                .addHeader(JsonTags.app_type.name(), App.getAppContext().getResources().getString(R.string.APP_TYPE))
                                .addHeader(JsonTags.package_name.name(), App.getAppContext().getPackageName())
                                .addHeader(JsonTags.language.name(), App.getAppContext().getString(R.string.HEADER_LANGUAGE))
                                .build();
                        return chain.proceed(requestAuthorised);
                    })
                    .connectTimeout(90, TimeUnit.SECONDS)
                    .readTimeout(90, TimeUnit.SECONDS)
                    .build();
        }
    }

    /**
     * Success comes only from the is_success header, matched against "1" ignoring case; the HTTP
     * status is not checked. For example, header "1" or "1" in any case gives true, while "0", a
     * missing header or a null response gives false. The first lookup's null check guards the
     * equalsIgnoreCase on the second lookup.
     */
    boolean isSuccess(Response<?> response) {
        return response != null && response.headers().get(JsonTags.is_success.name()) != null && response.headers().get(JsonTags.is_success.name()).equalsIgnoreCase("1");
    }

    /**
     * Reads the message entry of a raw Map body. Retrofit gives a null body for non-2xx responses,
     * so those fall back to server_error. A body without a message key makes String.valueOf turn
     * the missing value into the literal text "null".
     */
    String parseMessage(Response<Map> response) {
        if (response != null && response.body() != null)
            return String.valueOf(response.body().get(JsonTags.message.name()));
        else return App.getAppContext().getString(R.string.server_error);
    }

    /**
     * Sends files as multipart parts, and each entry of params becomes a text part. A server
     * rejection reaches onFailure through parseMessage; a transport failure reaches onApiFailure
     * with the Throwable's own message, which may be null, rather than the getErrorMessage text.
     */
    public void editProfileImage(List<MultipartBody.Part> parts, HashMap<String, RequestBody> params, final ApiCallbacks<Map> apiCallback) {
        Call<Map> call = apiservice.editProfileImage(parts, params);
        // Retrofit runs these callbacks on the Android main thread, so the handlers below may
        // touch views but must not block.
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(@NonNull Call<Map> call, @NonNull Response<Map> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(parseMessage(response));

            }

            @Override
            public void onFailure(@NonNull Call<Map> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(t.getMessage());
            }
        });

    }
    /**
     * Takes the two-method ApiCallback, so server rejections and transport failures both arrive at
     * onFailure. A rejection without a body sends an empty string instead of server_error, and a
     * transport failure sends the raw Throwable message.
     */
    public void updateLocation(Map<String, Object> params, final ApiCallback<LocationUpdateResponse> apiCallback) {
        Call<LocationUpdateResponse> call = apiservice.updateLocation(params);
        call.enqueue(new Callback<LocationUpdateResponse>() {
            @Override
            public void onResponse(@NonNull Call<LocationUpdateResponse> call, @NonNull Response<LocationUpdateResponse> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(response.body() != null ? response.body().getMessage() : "");
            }

            @Override
            public void onFailure(@NonNull Call<LocationUpdateResponse> call, @NonNull Throwable t) {
                apiCallback.onFailure(t.getMessage());
            }
        });

    }

    /**
     * Transport failures go through getErrorMessage, so the caller sees check_internet for
     * connection problems instead of exception text; a server rejection is worded by parseMessage.
     */
    public void getStaticText(Map<String, Object> params, final ApiCallbacks<Map> apiCallback) {
        Call<Map> call = apiservice.getStaticText(params);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(@NonNull Call<Map> call, @NonNull Response<Map> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(parseMessage(response));
            }

            @Override
            public void onFailure(@NonNull Call<Map> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(getErrorMessage(t));
            }
        });

    }

    /**
     * Typed body: on rejection the model's own getMessage is used when the body parsed, and a
     * non-2xx response with no body gives server_error. Transport failures are mapped by
     * getErrorMessage.
     */
    public void history(Map<String, Object> params, final ApiCallbacks<getHistoryResponse> apiCallback) {
        Call<getHistoryResponse> call = apiservice.history(params);
        call.enqueue(new Callback<getHistoryResponse>() {
            @Override
            public void onResponse(@NonNull Call<getHistoryResponse> call, @NonNull Response<getHistoryResponse> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(response.body() != null ? response.body().getMessage(): App.getAppContext().getString(R.string.server_error));
            }

            @Override
            public void onFailure(@NonNull Call<getHistoryResponse> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(getErrorMessage(t));
            }
        });

    }

    /**
     * Same shape as history: onSuccess with the parsed featuresModel when the header is "1",
     * otherwise the model's message or server_error, and getErrorMessage for transport failures.
     */
    public void getFeatures(Map<String, Object> params, final ApiCallbacks<featuresModel> apiCallback) {
        Call<featuresModel> call = apiservice.getFeatures(params);
        call.enqueue(new Callback<featuresModel>() {
            @Override
            public void onResponse(@NonNull Call<featuresModel> call, @NonNull Response<featuresModel> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(response.body() != null ? response.body().getMessage(): App.getAppContext().getString(R.string.server_error));
            }

            @Override
            public void onFailure(@NonNull Call<featuresModel> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(getErrorMessage(t));
            }
        });

    }

    /**
     * Unlike editProfileImage, the data goes as a plain parameter map, not multipart parts.
     * Transport failures pass the raw Throwable message, which may be null, to onApiFailure.
     */
    public void editImage(Map<String, Object> params, final ApiCallbacks<Map> apiCallback) {
        Call<Map> call = apiservice.editImage(params);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(@NonNull Call<Map> call, @NonNull Response<Map> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(parseMessage(response));


            }

            @Override
            public void onFailure(@NonNull Call<Map> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(t.getMessage());
            }
        });

    }

    /**
     * A login rejection gives the message from the parsed loginResponseModel when there is a body,
     * otherwise server_error; network problems are mapped by getErrorMessage.
     */
    public void loginuser(Map<String, Object> params, final ApiCallbacks<loginResponseModel> apiCallback) {
        Call<loginResponseModel> call = apiservice.loginuser(params);
        call.enqueue(new Callback<loginResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<loginResponseModel> call, @NonNull Response<loginResponseModel> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(response.body() != null ? response.body().getMessage(): App.getAppContext().getString(R.string.server_error));
            }

            @Override
            public void onFailure(@NonNull Call<loginResponseModel> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(getErrorMessage(t));
            }
        });

    }

    /**
     * Raw Map result; rejection text from parseMessage, transport text from getErrorMessage.
     */
    public void dutyStatus(Map<String, Object> params, final ApiCallbacks<Map> apiCallback) {
        Call<Map> call = apiservice.dutyStatus(params);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(@NonNull Call<Map> call, @NonNull Response<Map> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(parseMessage(response));
            }

            @Override
            public void onFailure(@NonNull Call<Map> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(getErrorMessage(t));
            }
        });

    }
    /**
     * Uses the two-method ApiCallback, so rejections and transport failures both land in
     * onFailure. Unlike updateLocation, the transport case here is still mapped by
     * getErrorMessage.
     */
    public void forgotPassword(Map<String, Object> params, final ApiCallback<Map> apiCallback) {
        Call<Map> call = apiservice.forgotPassword(params);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(@NonNull Call<Map> call, @NonNull Response<Map> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(parseMessage(response));
            }

            @Override
            public void onFailure(@NonNull Call<Map> call, @NonNull Throwable t) {
                apiCallback.onFailure(getErrorMessage(t));
            }
        });

    }

    /**
     * Fetch and edit below share getBankDetailsResponse as their result type. Rejection text is
     * the model's message or server_error, and transport failures go through getErrorMessage.
     */
    public void bankDetails(Map<String, Object> params, final ApiCallbacks<getBankDetailsResponse> apiCallback) {
        Call<getBankDetailsResponse> call = apiservice.bankDetails(params);
        call.enqueue(new Callback<getBankDetailsResponse>() {
            @Override
            public void onResponse(@NonNull Call<getBankDetailsResponse> call, @NonNull Response<getBankDetailsResponse> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(response.body() != null ? response.body().getMessage(): App.getAppContext().getString(R.string.server_error));
            }

            @Override
            public void onFailure(@NonNull Call<getBankDetailsResponse> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(getErrorMessage(t));
            }
        });

    }

    /**
     * Same response handling as bankDetails; only the endpoint differs.
     */
    public void editBankDetails(Map<String, Object> params, final ApiCallbacks<getBankDetailsResponse> apiCallback) {
        Call<getBankDetailsResponse> call = apiservice.editBankDetails(params);
        call.enqueue(new Callback<getBankDetailsResponse>() {
            @Override
            public void onResponse(@NonNull Call<getBankDetailsResponse> call, @NonNull Response<getBankDetailsResponse> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(response.body() != null ? response.body().getMessage(): App.getAppContext().getString(R.string.server_error));
            }

            @Override
            public void onFailure(@NonNull Call<getBankDetailsResponse> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(getErrorMessage(t));
            }
        });

    }
    /**
     * Its result is parsed as getCheckTripResponse, the same model checkTrip returns, so callers
     * can reuse one handler for both.
     */
    public void cancelBooking(Map<String, Object> params, final ApiCallbacks<getCheckTripResponse> apiCallback) {
        Call<getCheckTripResponse> call = apiservice.cancelBooking(params);
        call.enqueue(new Callback<getCheckTripResponse>() {
            @Override
            public void onResponse(@NonNull Call<getCheckTripResponse> call, @NonNull Response<getCheckTripResponse> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(response.body() != null ? response.body().getMessage(): App.getAppContext().getString(R.string.server_error));
            }

            @Override
            public void onFailure(@NonNull Call<getCheckTripResponse> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(getErrorMessage(t));
            }
        });

    }
    /**
     * Rejection gives the profile model's message, or server_error when there is no body;
     * transport failures go through getErrorMessage.
     */
    public void driverProfile(Map<String, Object> params, final ApiCallbacks<getDriverProfile> apiCallback) {
        Call<getDriverProfile> call = apiservice.driverProfile(params);
        call.enqueue(new Callback<getDriverProfile>() {
            @Override
            public void onResponse(@NonNull Call<getDriverProfile> call, @NonNull Response<getDriverProfile> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(response.body() != null ? response.body().getMessage(): App.getAppContext().getString(R.string.server_error));
            }

            @Override
            public void onFailure(@NonNull Call<getDriverProfile> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(getErrorMessage(t));
            }
        });

    }
    /**
     * Raw Map result; a rejected password change reports the server's message entry through
     * parseMessage, and transport failures are mapped by getErrorMessage.
     */
    public void changePassword(Map<String, Object> params, final ApiCallbacks<Map> apiCallback) {
        Call<Map> call = apiservice.changePassword(params);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(@NonNull Call<Map> call, @NonNull Response<Map> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(parseMessage(response));

            }

            @Override
            public void onFailure(@NonNull Call<Map> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(getErrorMessage(t));
            }
        });

    }

    /**
     * Typed booking details; same success, rejection and getErrorMessage handling as checkTrip.
     */
    public void bookingDetails(Map<String, Object> params, final ApiCallbacks<getBookingDetails> apiCallback) {
        Call<getBookingDetails> call = apiservice.bookingDetails(params);
        call.enqueue(new Callback<getBookingDetails>() {
            @Override
            public void onResponse(@NonNull Call<getBookingDetails> call, @NonNull Response<getBookingDetails> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(response.body() != null ? response.body().getMessage(): App.getAppContext().getString(R.string.server_error));
            }

            @Override
            public void onFailure(@NonNull Call<getBookingDetails> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(getErrorMessage(t));
            }
        });

    }

    /**
     * Reports only success: a response without is_success "1" calls no callback method at all, so
     * a caller waiting on onFailure hears nothing. Transport failures still reach onApiFailure
     * through getErrorMessage.
     */
    public void tripMeter(Map<String, Object> params, final ApiCallbacks<TripMeterResponse> apiCallback) {
        Call<TripMeterResponse> call = apiservice.tripMeter(params);
        call.enqueue(new Callback<TripMeterResponse>() {
            @Override
            public void onResponse(@NonNull Call<TripMeterResponse> call, @NonNull Response<TripMeterResponse> response) {
               if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<TripMeterResponse> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(getErrorMessage(t));
            }
        });

    }
    /**
     * On a server rejection, onFailure gets the model's message when a body exists, otherwise
     * server_error; transport failures are mapped by getErrorMessage.
     */
    public void checkTrip(Map<String, Object> params, final ApiCallbacks<getCheckTripResponse> apiCallback) {
        Call<getCheckTripResponse> call = apiservice.checkTrip(params);
        call.enqueue(new Callback<getCheckTripResponse>() {
            @Override
            public void onResponse(@NonNull Call<getCheckTripResponse> call, @NonNull Response<getCheckTripResponse> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(response.body() != null ? response.body().getMessage(): App.getAppContext().getString(R.string.server_error));
            }

            @Override
            public void onFailure(@NonNull Call<getCheckTripResponse> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(getErrorMessage(t));
            }
        });

    }

    /**
     * Typed taxi-type list; same handling as checkTrip, with getErrorMessage for transport
     * failures.
     */
    public void taxiTypes(Map<String, Object> params, final ApiCallbacks<getTaxiTypeResponse> apiCallback) {
        Call<getTaxiTypeResponse> call = apiservice.taxiTypes(params);
        call.enqueue(new Callback<getTaxiTypeResponse>() {
            @Override
            public void onResponse(@NonNull Call<getTaxiTypeResponse> call, @NonNull Response<getTaxiTypeResponse> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(response.body() != null ? response.body().getMessage(): App.getAppContext().getString(R.string.server_error));
            }

            @Override
            public void onFailure(@NonNull Call<getTaxiTypeResponse> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(getErrorMessage(t));
            }
        });

    }

    /**
     * Typed reservation list; same rejection and transport handling as taxiTypes.
     */
    public void getReservations(Map<String, Object> params, final ApiCallbacks<getReservationResponse> apiCallback) {
        Call<getReservationResponse> call = apiservice.getReservations(params);
        call.enqueue(new Callback<getReservationResponse>() {
            @Override
            public void onResponse(@NonNull Call<getReservationResponse> call, @NonNull Response<getReservationResponse> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(response.body() != null ? response.body().getMessage(): App.getAppContext().getString(R.string.server_error));
            }

            @Override
            public void onFailure(@NonNull Call<getReservationResponse> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(getErrorMessage(t));
            }
        });

    }


    /**
     * Two-method ApiCallback and success-only handling: a rejected response triggers nothing, and
     * only a transport failure reaches onFailure, with the raw Throwable message.
     */
    public void updateToken(Map<String, Object> params, final ApiCallback<Map> apiCallback) {
        Call<Map> call = apiservice.updateToken(params);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(@NonNull Call<Map> call, @NonNull Response<Map> response) {
               if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<Map> call, @NonNull Throwable t) {
                apiCallback.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Raw Map result with parseMessage for rejections; from here down, transport failures pass
     * t.getMessage() straight to onApiFailure instead of using getErrorMessage, except in
     * forgotPassword-style calls above.
     */
    public void endTrip(Map<String, Object> params, final ApiCallbacks<Map> apiCallback) {
        Call<Map> call = apiservice.endTrip(params);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(@NonNull Call<Map> call, @NonNull Response<Map> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(parseMessage(response));
            }

            @Override
            public void onFailure(@NonNull Call<Map> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(t.getMessage());
            }
        });

    }

    /**
     * Typed status result; rejection text is the model's message or server_error, and transport
     * failure gives the raw Throwable message, which may be null.
     */
    public void statusUpdate(Map<String, Object> params, final ApiCallbacks<updateStatusResponse> apiCallback) {
        Call<updateStatusResponse> call = apiservice.statusUpdate(params);
        call.enqueue(new Callback<updateStatusResponse>() {
            @Override
            public void onResponse(@NonNull Call<updateStatusResponse> call, @NonNull Response<updateStatusResponse> response) {
               if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
               else
                    apiCallback.onFailure(response.body() != null ? response.body().getMessage(): App.getAppContext().getString(R.string.server_error));
            }

            @Override
            public void onFailure(@NonNull Call<updateStatusResponse> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(t.getMessage());
            }
        });

    }
    /**
     * Same handling as statusUpdate, with getCompaniesList as the parsed body.
     */
    public void companyList(Map<String, Object> params, final ApiCallbacks<getCompaniesList> apiCallback) {
        Call<getCompaniesList> call = apiservice.companyList(params);
        call.enqueue(new Callback<getCompaniesList>() {
            @Override
            public void onResponse(@NonNull Call<getCompaniesList> call, @NonNull Response<getCompaniesList> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(response.body() != null ? response.body().getMessage(): App.getAppContext().getString(R.string.server_error));
            }

            @Override
            public void onFailure(@NonNull Call<getCompaniesList> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(t.getMessage());
            }
        });

    }
    /**
     * Same handling as statusUpdate, with getAdditionalFare as the parsed body.
     */
    public void additionalFare(Map<String, Object> params, final ApiCallbacks<getAdditionalFare> apiCallback) {
        Call<getAdditionalFare> call = apiservice.additionalFare(params);
        call.enqueue(new Callback<getAdditionalFare>() {
            @Override
            public void onResponse(@NonNull Call<getAdditionalFare> call, @NonNull Response<getAdditionalFare> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(response.body() != null ? response.body().getMessage(): App.getAppContext().getString(R.string.server_error));
            }

            @Override
            public void onFailure(@NonNull Call<getAdditionalFare> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(t.getMessage());
            }
        });

    }

    /**
     * Multipart signup: files go in parts and text fields in params, as in editProfileImage.
     * Rejection text comes from parseMessage, and transport failure gives the raw message.
     */
    public void driverSignup(List<MultipartBody.Part> parts, HashMap<String, RequestBody> params, final ApiCallbacks<Map> apiCallback) {
        Call<Map> call = apiservice.driverSignup(parts, params);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(@NonNull Call<Map> call, @NonNull Response<Map> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());

                else
                    apiCallback.onFailure(parseMessage(response));

            }

            @Override
            public void onFailure(@NonNull Call<Map> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(t.getMessage());
            }
        });

    }

    /**
     * Multipart like driverSignup, with the same success, parseMessage and raw-message handling.
     */
    public void editDocuments(List<MultipartBody.Part> parts, HashMap<String, RequestBody> params, final ApiCallbacks<Map> apiCallback) {
        Call<Map> call = apiservice.editDocuments(parts, params);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(@NonNull Call<Map> call, @NonNull Response<Map> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());

                else
                    apiCallback.onFailure(parseMessage(response));


            }

            @Override
            public void onFailure(@NonNull Call<Map> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(t.getMessage());
            }
        });

    }
    /**
     * Raw Map result; isSuccess decides, parseMessage words a rejection, and onApiFailure gets the
     * raw transport message.
     */
    public void checkStatus(Map<String, Object> params, final ApiCallbacks<Map> apiCallback) {
        Call<Map> call = apiservice.checkStatus(params);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(@NonNull Call<Map> call, @NonNull Response<Map> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(parseMessage(response));
            }

            @Override
            public void onFailure(@NonNull Call<Map> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(t.getMessage());
            }
        });

    }
    /**
     * Same raw Map handling as checkStatus.
     */
    public void rating(Map<String, Object> params, final ApiCallbacks<Map> apiCallback) {
        Call<Map> call = apiservice.rating(params);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(@NonNull Call<Map> call, @NonNull Response<Map> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(parseMessage(response));
            }

            @Override
            public void onFailure(@NonNull Call<Map> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(t.getMessage());
            }
        });

    }

    /**
     * Same raw Map handling as checkStatus; a rejected accept reports the server's message entry
     * or server_error.
     */
    public void acceptBooking(Map<String, Object> params, final ApiCallbacks<Map> apiCallback) {
        Call<Map> call = apiservice.acceptBooking(params);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(@NonNull Call<Map> call, @NonNull Response<Map> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(parseMessage(response));
            }

            @Override
            public void onFailure(@NonNull Call<Map> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(t.getMessage());
            }
        });

    }

    /**
     * Same raw Map handling as checkStatus.
     */
    public void onsiteReservation(Map<String, Object> params, final ApiCallbacks<Map> apiCallback) {
        Call<Map> call = apiservice.onsiteReservation(params);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(@NonNull Call<Map> call, @NonNull Response<Map> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(parseMessage(response));
            }

            @Override
            public void onFailure(@NonNull Call<Map> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(t.getMessage());
            }
        });

    }

    /**
     * Typed document list; rejection text is the model's message or server_error, and transport
     * failure gives the raw message.
     */
    public void driverDocuments(Map<String, Object> params, final ApiCallbacks<getDriverDocuments> apiCallback) {
        Call<getDriverDocuments> call = apiservice.driverDocuments(params);
        call.enqueue(new Callback<getDriverDocuments>() {
            @Override
            public void onResponse(@NonNull Call<getDriverDocuments> call, @NonNull Response<getDriverDocuments> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(response.body() != null ? response.body().getMessage(): App.getAppContext().getString(R.string.server_error));
            }

            @Override
            public void onFailure(@NonNull Call<getDriverDocuments> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(t.getMessage());
            }
        });

    }
    /**
     * Same typed handling as driverDocuments, with getReservationDetails as the parsed body.
     */
    public void reservationDetail(Map<String, Object> params, final ApiCallbacks<getReservationDetails> apiCallback) {
        Call<getReservationDetails> call = apiservice.reservationDetail(params);
        call.enqueue(new Callback<getReservationDetails>() {
            @Override
            public void onResponse(@NonNull Call<getReservationDetails> call, @NonNull Response<getReservationDetails> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(response.body() != null ? response.body().getMessage(): App.getAppContext().getString(R.string.server_error));
            }

            @Override
            public void onFailure(@NonNull Call<getReservationDetails> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(t.getMessage());
            }
        });

    }

    /**
     * Same typed handling as driverDocuments, with tripDetailResponse as the parsed body.
     */
    public void tripdetail(Map<String, Object> params, final ApiCallbacks<tripDetailResponse> apiCallback) {
        Call<tripDetailResponse> call = apiservice.tripdetail(params);
        call.enqueue(new Callback<tripDetailResponse>() {
            @Override
            public void onResponse(@NonNull Call<tripDetailResponse> call, @NonNull Response<tripDetailResponse> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(response.body() != null ? response.body().getMessage(): App.getAppContext().getString(R.string.server_error));
            }

            @Override
            public void onFailure(@NonNull Call<tripDetailResponse> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(t.getMessage());
            }
        });

    }

    /**
     * Raw Map result; parseMessage for rejections and the raw message for transport failures.
     */
    public void selectVehicle(Map<String, Object> params, final ApiCallbacks<Map> apiCallback) {
        Call<Map> call = apiservice.selectVehicle(params);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(@NonNull Call<Map> call, @NonNull Response<Map> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(parseMessage(response));
            }

            @Override
            public void onFailure(@NonNull Call<Map> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(t.getMessage());
            }
        });

    }

    /**
     * Same raw Map handling as selectVehicle.
     */
    public void driverLogout(Map<String, Object> params, final ApiCallbacks<Map> apiCallback) {
        Call<Map> call = apiservice.driverLogout(params);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(@NonNull Call<Map> call, @NonNull Response<Map> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(parseMessage(response));

            }

            @Override
            public void onFailure(@NonNull Call<Map> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(t.getMessage());
            }
        });

    }
    /**
     * Typed vehicle list; rejection text is the model's message or server_error, and transport
     * failure gives the raw message.
     */
    public void vehicleList(Map<String, Object> params, final ApiCallbacks<getVehicleList> apiCallback) {
        Call<getVehicleList> call = apiservice.vehicleList(params);
        call.enqueue(new Callback<getVehicleList>() {
            @Override
            public void onResponse(@NonNull Call<getVehicleList> call, @NonNull Response<getVehicleList> response) {
                if (isSuccess(response))
                    apiCallback.onSuccess(response.body());
                else
                    apiCallback.onFailure(response.body() != null ? response.body().getMessage(): App.getAppContext().getString(R.string.server_error));
            }

            @Override
            public void onFailure(@NonNull Call<getVehicleList> call, @NonNull Throwable t) {
                apiCallback.onApiFailure(t.getMessage());
            }
        });

    }


    /**
     * Goes through mapsService and takes string-only parameters. It does not consult isSuccess, so
     * the body is passed on whatever the status; Retrofit leaves it null for a non-2xx reply, so
     * onSuccess can receive null and the caller must check it.
     */
    public void getDirections(Map<String, String> params, final ApiCallback<getDirectionsResponse> apiCallback) {
        Call<getDirectionsResponse> call = mapsService.getDirections(params);
        call.enqueue(new Callback<getDirectionsResponse>() {
            @Override
            public void onResponse(@NonNull Call<getDirectionsResponse> call, @NonNull Response<getDirectionsResponse> response) {
                    apiCallback.onSuccess(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<getDirectionsResponse> call, @NonNull Throwable t) {
                apiCallback.onFailure(t.getMessage());
            }
        });
    }



    /**
     * Maps a transport Throwable to user-facing text; the Throwable's own message is never used.
     * A ConnectException or UnknownHostException, thrown directly or as the cause, gives
     * check_internet. Any other cause gives that cause's message, which may be null. No cause at
     * all gives server_error.
     */
    String getErrorMessage(Throwable t) {
        // For example, a Throwable with no cause and the message "timeout" yields server_error and
        // its text is dropped, while one wrapping an exception whose message is "reset" yields
        // "reset". Only the type of the Throwable itself and of its direct cause are tested, not
        // deeper causes.
        if (t instanceof java.net.ConnectException || t instanceof UnknownHostException || t.getCause() instanceof java.net.ConnectException) {
            return App.getAppContext().getResources().getString(R.string.check_internet);
        } else if (t.getCause() != null)
            return t.getCause().getMessage();

        else
            return App.getAppContext().getString(R.string.server_error);

    }


}
