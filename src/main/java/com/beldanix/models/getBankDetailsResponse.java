/*
 * Gson reads message and a details array into this class. Each Detail carries a routing number,
 * account name and account number as strings.
 */
package com.beldanix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the bank_details and edit_bank_details replies.
 */
public class getBankDetailsResponse {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * A missing key leaves this null rather than empty, so a caller reading one account must check
     * for both null and an empty list.
     */
    @SerializedName("details")
    @Expose
    private List<Detail> details = null;

    public String getMessage() {
        return message;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public class Detail {

        @SerializedName("routing_number")
        @Expose
        private String routingNumber;

        @SerializedName("account_name")
        @Expose
        private String accountName;

        /**
         * Kept as a string, so leading zeros survive parsing.
         */
        @SerializedName("account_number")
        @Expose
        private String accountNumber;

        public String getRoutingNumber() {
            return routingNumber;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getAccountNumber() {
            return accountNumber;
        }
    }
}
