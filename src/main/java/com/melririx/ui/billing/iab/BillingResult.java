package com.melririx.ui.billing.iab;

/**
 * Outcome of a billing call: the store's response code (0 is success, 3 billing unavailable) and a
 * message for the log.
 */
public class BillingResult {

	private final int response;
	private final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public int getResponse() {
		return response;
	}

	@Override
	public String toString() {
		return message + " (response: " + response + ")";
	}
}
