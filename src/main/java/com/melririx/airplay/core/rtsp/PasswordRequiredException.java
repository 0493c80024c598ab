/*
 * Checked exception offering a default message or one supplied by the caller.
 */
package com.melririx.airplay.core.rtsp;

public class PasswordRequiredException extends Exception {
    public PasswordRequiredException() {
        super("Password required!");
    }

    public PasswordRequiredException(String message) {
        super(message);
    }
}
