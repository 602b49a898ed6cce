package com.beldanix.network;

/**
 * A simple callback interface for API responses.
 */
public interface ApiCallback<T> {

    /**
     * Exactly one of onSuccess or onFailure is expected per request.
     */
    void onSuccess(T result);

    /**
     * Receives a readable message, not an error code.
     */
    void onFailure(String errorMessage);



}
