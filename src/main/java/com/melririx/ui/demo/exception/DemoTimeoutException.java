/*
 * Checked exception for an expired demo, with or without a message.
 */
package com.melririx.ui.demo.exception;

public class DemoTimeoutException extends Exception {

	public DemoTimeoutException() {}
	public DemoTimeoutException(String message) {
		super(message);
	}

}
