package com.beldanix.network;

/**
 * Callback interface for API responses.
 */
public interface ApiCallbacks<T> {

    /**
     * Called when API returns successfully with data.
     */
    void onSuccess(T result);

    /**
     * Called when something goes wrong.
     *
     * @param errorMessage Human-readable error message
     */
    void onFailure(String errorMessage);


    /**
     * Called when the request fails in transport (no connection, no readable reply), with a
     * message describing the failure, which may be null.
     */
    void onApiFailure(String errorMessage);
}
