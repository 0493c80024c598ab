/*
 * Collects lines, joins them with CRLF and adds an optional suffix after the last line.
 */
package com.melririx.text;

import com.melririx.util2.Checks;

import java.util.ArrayList;
import java.util.List;

public class TextBuilder {
	private List<String> lines = new ArrayList<>();
	private String suffix;
	
	public TextBuilder() {
	}
	
	public TextBuilder addLine(String line) {
		Checks.requireNotNull(line);
		lines.add(line);
		return this;
	}
	
	public TextBuilder setSuffix(String suffix) {
		this.suffix = suffix;
		return this;
	}
	
	public TextBuilder addFormattedLine(String line, Object... parameters) {
		Checks.requireNotNull(line);
		addLine(String.format(line, parameters));
		return this;
	}
	
	/**
	 * Example: lines A and B with suffix X give A, CRLF, B, X. With no lines, the result is just
	 * the suffix, or an empty string if there is none.
	 */
	public String build() {
		String result = TextLines.join(lines);
		if (suffix != null) {
			result += suffix;
		}
		return result;
	}
}
