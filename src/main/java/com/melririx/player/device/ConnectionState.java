/*
 * Defines five connection states as fixed shared instances, each pairing a numeric code from 0 to
 * 4 with a label that toString returns; the private constructor keeps the set closed.
 */
package com.melririx.player.device;

import com.melririx.player.config.OperationAwareModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ConnectionState extends OperationAwareModel {

	public static final ConnectionState NOT_CONNECTED = new ConnectionState(0,
			"not_connected");

	public static final ConnectionState CONNECTED = new ConnectionState(1,
			"connected");

	public static final ConnectionState ESTABLISHING = new ConnectionState(2,
			"establishing");

	public static final ConnectionState ABOLISHING = new ConnectionState(3,
			"abolishing");

	public static final ConnectionState LOST = new ConnectionState(4, "lost");

	/**
	 * Ordered by code, so VALUES[i] has code i; VALUE_LIST wraps the same order in a read-only
	 * list.
	 */
	public static final ConnectionState[] VALUES = { NOT_CONNECTED, CONNECTED,
			ESTABLISHING, ABOLISHING, LOST, };

	public static final List VALUE_LIST = Collections.unmodifiableList(Arrays
			.asList(VALUES));

	private int code;

	private String label;

	private ConnectionState(int code, String label) {
		super(null);
		this.code = code;
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
