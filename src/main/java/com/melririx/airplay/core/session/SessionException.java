/*
 * Checked signal, with no message, that auth-setup failed, prompting a retry.
 */
package com.melririx.airplay.core.session;

public class SessionException extends Exception {
}
