/*
 * Holds a company id and display name as plain strings, both starting empty rather than null.
 */
package com.beldanix.models;

/**
 * One entry of the company spinner.
 */
public class CompanyNameModel {

    /**
     * Setters store whatever they are given, null included.
     */
    private String companyId = "";
    private String companyName = "";

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
