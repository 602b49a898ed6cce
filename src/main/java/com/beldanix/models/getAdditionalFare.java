/*
 * Gson maps the reply's message and a details object onto this class, and details holds four fee
 * strings and a list of Waitfare entries. Nothing is converted: fees and prices stay strings. Any
 * key absent from the JSON leaves its field null, the waitfare list included.
 */
package com.beldanix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the additional_fare reply: the extra fees of a taxi type and its wait-time rates.
 */
public class getAdditionalFare {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("details")
    @Expose
    private Details details;

    public String getMessage() {
        return message;
    }

    public Details getDetails() {
        return details;
    }

    /**
     * Fees arrive as numeric strings.
     */
    public class Details {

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
         * Stays null, not empty, when the key is missing, so check it before iterating.
         */
        @SerializedName("waitfare")
        @Expose
        private List<Waitfare> waitfare = null;

        /**
         * Turning a fee into a number is the caller's job; a null, blank or non-numeric string
         * makes Double.parseDouble throw.
         */
        public String getCleanupFee() {
            return cleanupFee;
        }

        public String getDriveThrough() {
            return driveThrough;
        }

        public String getAtmStop() {
            return atmStop;
        }

        public String getItemReturnFee() {
            return itemReturnFee;
        }

        public List<Waitfare> getWaitfare() {
            return waitfare;
        }
    }

    /**
     * One wait-time choice: its id, label and price.
     */
    public class Waitfare {

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("wait_time")
        @Expose
        private String waitTime;

        /**
         * Price text as sent for this wait-time choice; nothing here adds it to the fees.
         */
        @SerializedName("price")
        @Expose
        private String price;

        public String getId() {
            return id;
        }

        public String getWaitTime() {
            return waitTime;
        }

        public String getPrice() {
            return price;
        }
    }
}
