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
     * Separate from onFailure because it receives an error code, not a readable message, so
     * implementers must handle both.
     */
    void onApiFailure(String errorCode);
}
