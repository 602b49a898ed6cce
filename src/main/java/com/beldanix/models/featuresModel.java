/*
 * Holds a settings payload that Gson builds from JSON: an outer message string plus a nested
 * Response object, where each field takes the JSON key named in its @SerializedName. Values are
 * stored as read, with no parsing, validation or defaults. A key absent from the JSON leaves its
 * field null, and callers must convert strings such as timers or versions themselves. The getters
 * and setters only read and write these fields. Both classes are Serializable, so a parsed
 * instance can be passed whole wherever Java serialization is used.
 */
package com.beldanix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class featuresModel implements Serializable{

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Filled from the JSON object under "response"; if that key is missing or null, getResponse
     * returns null, so callers must check it before reading any setting.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }
    public void setResponse(Response response) {
        this.response = response;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A non-static inner class, so Java serialization of a Response also writes any enclosing
     * featuresModel it refers to, which succeeds because the outer class is Serializable as well.
     */
    public class Response implements Serializable{

        /**
         * These settings stay strings even where they read as flags or numbers, so a numeric test
         * must parse first, and a text comparison must match the JSON text exactly, including case
         * and whitespace.
         */
        @SerializedName("trip_meter")
        @Expose
        private String tripMeter;

        @SerializedName("payment_mode")
        @Expose
        private String paymentMode;

        @SerializedName("skip_card")
        @Expose
        private String skipCard;


        @SerializedName("reservation")
        @Expose
        private String reservation;

        @SerializedName("tip")
        @Expose
        private String tip;

        @SerializedName("additional_charges")
        @Expose
        private String additionalCharges;

        @SerializedName("promocode")
        @Expose
        private String promocode;

        @SerializedName("watermark")
        @Expose
        private String watermark;

        @SerializedName("car_types")
        @Expose
        private String carTypes;

        @SerializedName("travel_mode")
        @Expose
        private String travelMode;

        /**
         * A JSON number under "booking_timer" is still accepted, because Gson turns a number token
         * into its text for a String field; for example 30 arrives as "30".
         */
        @SerializedName("booking_timer")
        @Expose
        private String bookingTimer;

        @SerializedName("currency")
        @Expose
        private String currency;

        @SerializedName("currency_sign")
        @Expose
        private String currencySign;

        @SerializedName("banner_image")
        @Expose
        private String bannerImage;

        /**
         * The keys "checkListBannerImage" and "checkListText" are camelCase while most others are
         * snake_case, so the annotation strings, not the field names, must be kept when renaming.
         */
        @SerializedName("checkListBannerImage")
        @Expose
        private String checkListBannerImage;

        @SerializedName("checkListText")
        @Expose
        private String checkListText;

        @SerializedName("app_version")
        @Expose
        private String appVersion;

        @SerializedName("app_version_message")
        @Expose
        private String appVersionMessage;

        /**
         * The colour values come in hexa and rgb variants of medium and light, stored as raw text;
         * turning them into a colour value is left to the caller, and the medium hexa value is
         * declared further down, after the status fields.
         */
        @SerializedName("color_code_rgb_medium")
        @Expose
        private String colorCodeRgbMedium;

        @SerializedName("color_code_hexa_light")
        @Expose
        private String colorCodeHexaLight;

        @SerializedName("color_code_rgb_light")
        @Expose
        private String colorCodeRgbLight;

        /**
         * Typed Object so any JSON kind is accepted. Under Gson's default settings a string stays
         * a String, a number becomes a Double, an object a map and an array a list, so callers
         * must check the type before casting; for example "language_code": 3 yields the Double
         * 3.0.
         */
        @SerializedName("language_code")
        @Expose
        private Object languageCode;

        @SerializedName("language_name")
        @Expose
        private Object languageName;

        @SerializedName("country_iso")
        @Expose
        private Object countryIso;

        @SerializedName("time_zone")
        @Expose
        private String timeZone;


        @SerializedName("project_id")
        @Expose
        private String projectId;

        @SerializedName("encryption_key")
        @Expose
        private String encryptionKey;

        /**
         * Document status values are plain strings, and no set of allowed values is checked here.
         */
        @SerializedName("rc_doc_status")
        @Expose
        private String rcDocStatus;

        @SerializedName("w9_doc_status")
        @Expose
        private String w9DocStatus;

        @SerializedName("color_code_hexa_medium")
        @Expose
        private String colorCodeHexaMedium;

        /**
         * The JSON key "bank_detail_mandate" is singular while the field name is plural, so search
         * by the key string when tracing where this value comes from.
         */
        @SerializedName("bank_detail_mandate")
        @Expose
        private String bankDetailsMandate;

        /**
         * Only a getter exists for this field, so its value comes from deserialization or
         * reflection, not from code calling a setter.
         */
        public String getBankDetailsMandate() {
            return bankDetailsMandate;
        }

        public String getW9DocStatus() {
            return w9DocStatus;
        }

        public void setW9DocStatus(String w9DocStatus) {
            this.w9DocStatus = w9DocStatus;
        }

        public String getRcDocStatus() {
            return rcDocStatus;
        }

        public void setRcDocStatus(String rcDocStatus) {
            this.rcDocStatus = rcDocStatus;
        }

        public String getEncryptionKey() {
            return encryptionKey;
        }

        public void setEncryptionKey(String encryptionKey) {
            this.encryptionKey = encryptionKey;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        /**
         * Returns whatever Gson produced for "country_iso", possibly null or a non-String object,
         * so calling toString or casting needs a type check first.
         */
        public Object getCountryIso() {
            return countryIso;
        }

        public void setCountryIso(Object countryIso) {
            this.countryIso = countryIso;
        }

        public Object getLanguageName() {
            return languageName;
        }

        public void setLanguageName(Object languageName) {
            this.languageName = languageName;
        }

        public Object getLanguageCode() {
            return languageCode;
        }

        public void setLanguageCode(Object languageCode) {
            this.languageCode = languageCode;
        }

        public String getColorCodeHexaMedium() {
            return colorCodeHexaMedium;
        }

        public void setColorCodeHexaMedium(String colorCodeHexaMedium) {
            this.colorCodeHexaMedium = colorCodeHexaMedium;
        }

        public String getColorCodeRgbMedium() {
            return colorCodeRgbMedium;
        }

        public void setColorCodeRgbMedium(String colorCodeRgbMedium) {
            this.colorCodeRgbMedium = colorCodeRgbMedium;
        }

        public String getColorCodeHexaLight() {
            return colorCodeHexaLight;
        }

        public void setColorCodeHexaLight(String colorCodeHexaLight) {
            this.colorCodeHexaLight = colorCodeHexaLight;
        }

        public String getColorCodeRgbLight() {
            return colorCodeRgbLight;
        }

        public void setColorCodeRgbLight(String colorCodeRgbLight) {
            this.colorCodeRgbLight = colorCodeRgbLight;
        }


        public String getPaymentMode() {
            return paymentMode;
        }

        public void setPaymentMode(String paymentMode) {
            this.paymentMode = paymentMode;
        }

        public String getSkipCard() {
            return skipCard;
        }

        public void setSkipCard(String skipCard) {
            this.skipCard = skipCard;
        }

        public String getTripMeter() {
            return tripMeter;
        }

        public void setTripMeter(String tripMeter) {
            this.tripMeter = tripMeter;
        }

        public String getReservation() {
            return reservation;
        }

        public void setReservation(String reservation) {
            this.reservation = reservation;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getAdditionalCharges() {
            return additionalCharges;
        }

        public void setAdditionalCharges(String additionalCharges) {
            this.additionalCharges = additionalCharges;
        }

        public String getPromocode() {
            return promocode;
        }

        public void setPromocode(String promocode) {
            this.promocode = promocode;
        }

        public String getWatermark() {
            return watermark;
        }

        public void setWatermark(String watermark) {
            this.watermark = watermark;
        }

        public String getCarTypes() {
            return carTypes;
        }

        public void setCarTypes(String carTypes) {
            this.carTypes = carTypes;
        }

        public String getTravelMode() {
            return travelMode;
        }

        public void setTravelMode(String travelMode) {
            this.travelMode = travelMode;
        }

        public String getBookingTimer() {
            return bookingTimer;
        }

        public void setBookingTimer(String bookingTimer) {
            this.bookingTimer = bookingTimer;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getCurrencySign() {
            return currencySign;
        }

        public void setCurrencySign(String currencySign) {
            this.currencySign = currencySign;
        }

        public String getBannerImage() {
            return bannerImage;
        }

        public void setBannerImage(String bannerImage) {
            this.bannerImage = bannerImage;
        }

        public String getCheckListBannerImage() {
            return checkListBannerImage;
        }

        public void setCheckListBannerImage(String checkListBannerImage) {
            this.checkListBannerImage = checkListBannerImage;
        }

        public String getCheckListText() {
            return checkListText;
        }

        public void setCheckListText(String checkListText) {
            this.checkListText = checkListText;
        }

        /**
         * Version text is not compared or parsed here; any comparison with the installed version
         * must be done by the caller on this raw string.
         */
        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getAppVersionMessage() {
            return appVersionMessage;
        }

        /**
         * Setters overwrite the parsed value in place, while a fresh Gson parse into this class
         * creates a new object rather than updating this one.
         */
        public void setAppVersionMessage(String appVersionMessage) {
            this.appVersionMessage = appVersionMessage;
        }
    }
}
