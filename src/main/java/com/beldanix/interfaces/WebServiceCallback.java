/*
 * Reports a service call's success flag, raw response text and a task code.
 */
package com.beldanix.interfaces;

public interface WebServiceCallback
{
	public void onServiceResponse(boolean isSuccess, String response, int TASK);
}
