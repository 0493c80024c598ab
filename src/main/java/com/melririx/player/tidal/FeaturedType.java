/*
 * Defines two fixed featured-content kinds, Charts and Selection, each with an index and a display
 * label, and finds a kind by its label.
 */
package com.melririx.player.tidal;

import com.melririx.player.config.OperationAwareModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FeaturedType extends OperationAwareModel {

	private int index;
	private String label;

	public static final FeaturedType CHARTS = new FeaturedType(0, "Charts");
	public static final FeaturedType SELECTION = new FeaturedType(1, "Selection");

	public static final FeaturedType[] VALUES = { CHARTS, SELECTION };

	public static final List VALUE_LIST = Collections.unmodifiableList(Arrays.asList(VALUES));

	/**
	 * Scans VALUES in order and compares the exact, case-sensitive label, so "charts" or a null
	 * label yields null.
	 */
	public static FeaturedType fromLabel(String label) {
		for (int j = 0; j < VALUES.length; ++j) {
			if (VALUES[j].toString().equals(label)) {
				return VALUES[j];
			}
		}
		return null;
	}

	/**
	 * Private, so CHARTS and SELECTION are the only instances; the superclass receives a null
	 * element.
	 */
	private FeaturedType(int index, String label) {
		super(null);
		this.index = index;
		this.label = label;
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
