/*
 * Defines four fixed channel-mode constants as model objects, each pairing an int code with a text
 * label. fromLabel finds a constant by its label, and VALUES and VALUE_LIST both list the
 * constants in code order, from 0 to 3.
 */
package com.melririx.player.device;

import com.melririx.player.config.OperationAwareModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ChannelMode extends OperationAwareModel
{
	public static final ChannelMode STEREO = new ChannelMode(0, "STEREO");
	public static final ChannelMode LEFT = new ChannelMode(1, "LEFT");
	public static final ChannelMode RIGHT = new ChannelMode(2, "RIGHT");
	public static final ChannelMode STEREO_REVERSE = new ChannelMode(3, "STEREO_REVERSE");

	public static final ChannelMode[] VALUES = { STEREO, LEFT, RIGHT, STEREO_REVERSE };
	/**
	 * Read-only list view over VALUES, so callers cannot add or remove constants through it.
	 */
	public static final List VALUE_LIST = Collections.unmodifiableList(Arrays.asList(VALUES));

	private int value;
	private String label;

	private ChannelMode(int value, String label) {
		// Constants are built with no owner element.
		super(null);
		this.value = value;
		this.label = label;
	}

	public static ChannelMode fromLabel(String label) {
		for (int i = 0; i < VALUES.length; i++) {
			ChannelMode e = VALUES[i];
			// Matching is exact and case-sensitive; an unknown or null label matches nothing and
			// the method returns null.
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
}
