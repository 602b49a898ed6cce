/*
 * Gson reads message and a companies array. Each Company has an id and a company_name string,
 * matching CompanyNameModel's two fields, so spinner entries can be copied from it.
 */
package com.beldanix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the companylist reply.
 */
public class getCompaniesList {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null, not empty, when the reply has no companies key.
     */
    @SerializedName("companies")
    @Expose
    private List<Company> companies = null;

    public String getMessage() {
        return message;
    }

    public List<Company> getCompanies() {
        return companies;
    }

    public class Company {

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("company_name")
        @Expose
        private String companyName;

        public String getId() {
            return id;
        }

        public String getCompanyName() {
            return companyName;
        }
    }
}
