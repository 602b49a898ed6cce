/*
 * Plain holder of three strings, iso, phonecode and nicename, each starting empty rather than
 * null.
 */
package com.beldanix.models;

/**
 * One country from assets/countrycodes.txt.
 */
public class CountryCodesModel {

    /**
     * No format check is made on any field; setters store the value as passed, null included.
     */
    private String iso = "";
    private String phonecode = "";
    private String nicename = "";

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public String getPhonecode() {
        return phonecode;
    }

    public void setPhonecode(String phonecode) {
        this.phonecode = phonecode;
    }

    public String getNicename() {
        return nicename;
    }

    public void setNicename(String nicename) {
        this.nicename = nicename;
    }
}
