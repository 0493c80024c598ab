/*
 * Holds argument and state checks plus an IPv4 dotted-quad validator. Each failed check prints the
 * exception's stack trace before throwing it. Null, empty and malformed input raise
 * IllegalArgumentException or RuntimeException; a false condition raises IllegalStateException.
 */
package com.melririx.util2;

public class Checks {
	
	public static void requireNotNull(Object argumentValue, String argumentName) {
		if (argumentValue == null) {
			logAndThrow(new IllegalArgumentException(String.format(
				"Missing required argument '%s' (argumentNotNull:name: failed",
				argumentName)));
		}
	}
	
	public static void requireNotNull(Object argumentValue) {
		if (argumentValue == null) {
			logAndThrow(new IllegalArgumentException("Missing required argument " + "" +
				"(argumentNotNull: failed)"));
		}
	}
	
	public static void requireNotEmpty(String argumentValue) {
		requireNotNull(argumentValue);
		if (argumentValue.length() == 0) {
			logAndThrow(new IllegalArgumentException("Missing required argument (stringNotEmpty: failed)"));
		}
	}
	
	/**
	 * The message adds the current thread's name to help find the caller.
	 */
	public static void checkState(boolean condition, String errorMessage) {
		if (!condition) {
			logAndThrow(new IllegalStateException(String.format(
				"Following condition does not matched: " + "%s; Thread: %s", errorMessage,
				Thread.currentThread().getName())));
		}
	}
	
	/**
	 * Needs exactly four dot-separated parts, each trimmed and parsed as a decimal int from 0 to
	 * 255. A part of 256, a fifth part, an empty part or a non-number makes it false.
	 */
	public static boolean isValidIpv4(String ip) {
		// Null or empty input throws here instead of returning false.
		requireNotEmpty(ip);
		String[] ipv4 = ip.split("\\.");
		
		if (ipv4.length == 4) {
			for (String octet : ipv4) {
				String part = octet.trim();
				if (part.length() == 0) {
					return false;
				}
				
				try {
					int number = Integer.parseInt(part);
					
					if (number < 0 || number > 255) {
						return false;
					}
				} catch (Exception e) {
					return false;
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	public static void requireValidIpv4(String ip) {
		if (!isValidIpv4(ip))
			logAndThrow(new RuntimeException(String.format(
				"Following IP-Address (v4) is malformed: %s", ip)));
	}
	
	/**
	 * The exception is thrown, caught only so its stack trace is printed, and then thrown again
	 * unchanged.
	 */
	private static void logAndThrow(RuntimeException e) {
		try {
			throw e;
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			throw e;
		}
	}
}
