/*
 * Declares a checked exception that carries no message, cause or extra state.
 */
package com.melririx.airplay.core.error;

public class RtspException extends Exception {
}
