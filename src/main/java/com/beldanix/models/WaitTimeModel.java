/*
 * Holds a wait-time choice as three strings, id, waitTime and price, each starting empty. Its
 * fields match getAdditionalFare.Waitfare, so an entry can be built from that reply.
 */
package com.beldanix.models;

/**
 * One entry of the waiting-time spinner.
 */
public class WaitTimeModel {

    private String id = "";
    private String waitTime = "";
    private String price = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
