/*
 * Defines a fixed pair of chart kinds as model nodes, each with a numeric id and a label. The
 * label is what toString returns, so findByName looks a kind up by that same text.
 */
package com.melririx.player.deezer;

import com.melririx.player.config.OperationAwareModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DeezerChartType extends OperationAwareModel {

	public static final DeezerChartType CHARTS = new DeezerChartType(0, "Charts");

	public static final DeezerChartType SELECTION = new DeezerChartType(1, "Selection");

	public static final DeezerChartType[] VALUES = { CHARTS, SELECTION };

	public static final List VALUE_LIST = Collections.unmodifiableList(Arrays.asList(VALUES));

	/**
	 * Scans VALUES in order and returns the first constant whose label equals name, or null if
	 * none does. A null name also yields null, because equals(null) is false.
	 */
	public static DeezerChartType findByName(String name) {
		int i;

		for (i = 0; i < VALUES.length; i++) {
			DeezerChartType option = VALUES[i];

			if (option.toString().equals(name)) {
				return option;
			}
		}
		return null;
	}

	/**
	 * The constructor is private, so CHARTS and SELECTION are the only instances. It passes null
	 * as the element to the parent model.
	 */
	private DeezerChartType(int typeId, String label) {
		super(null);
		this.typeId = typeId;
		this.label = label;
	}

	private int typeId;

	private String label;

	@Override
	public String toString() {
		return label;
	}

	@Override
	public boolean equals(Object object) {
		return super.equals(object);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
