package com.melririx.playback2;

/**
 * An error object sent by a streaming service in place of data ({"error":{"message","type","code"}}).
 * The parsers of Deezer, TIDAL and Spotify return one when the reply holds such an object.
 */
public class ApiError {

	private final String message;
	private final String type;
	private final String code;

	public ApiError(String message, String type, String code) {
		this.message = message;
		this.type = type;
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public String getCode() {
		return code;
	}
}
