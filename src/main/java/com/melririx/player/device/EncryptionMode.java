/*
 * Defines three fixed encryption-mode constants as model objects, each pairing an int code with a
 * text label. fromLabel finds a constant by its label, getValue returns its code, and VALUES and
 * VALUE_LIST list them in code order.
 */
package com.melririx.player.device;

import com.melririx.player.config.OperationAwareModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EncryptionMode extends OperationAwareModel
{
	public static final EncryptionMode NONE = new EncryptionMode(0, "NONE");
	public static final EncryptionMode FORCE_ENCRYPTED = new EncryptionMode(1, "FORCE_ENCRYPTED");
	public static final EncryptionMode FORCE_PLAIN = new EncryptionMode(2, "FORCE_PLAIN");

	public static final EncryptionMode[] VALUES = { NONE, FORCE_ENCRYPTED, FORCE_PLAIN };
	/**
	 * Read-only list view over VALUES, so callers cannot change the set through it.
	 */
	public static final List VALUE_LIST = Collections.unmodifiableList(Arrays.asList(VALUES));

	private int value;
	private String label;

	private EncryptionMode(int value, String label) {
		// Constants are built with no owner element.
		super(null);
		this.value = value;
		this.label = label;
	}

	public static EncryptionMode fromLabel(String label) {
		for (int i = 0; i < VALUES.length; i++) {
			EncryptionMode e = VALUES[i];
			// Matching is exact and case-sensitive; a null or unknown label returns null.
			if (e.toString().equals(label)) return e;
		}
		return null;
	}

	@Override
	public String toString() {
		return label;
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Returns the code: 0, 1 or 2 for the three constants.
	 */
	public int getValue() {
		return value;
	}
}
